/*
 * Shared helpers for the dispenser and knowledge tests. They open screens with the extras the
 * shake screens send, wait for pull-to-refresh lists to settle, read and tap rows, answer the
 * feedback dialogs, and snapshot the backend's advice log. Subclasses combine them.
 * failedAndEmptyAnswers is a complete scenario that any result screen using listView1 can run.
 */
package calvelia.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvelia.yyy.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import calvelia.com.bean.Contraceptives;
import calvelia.com.widget.PullToRefreshListView;

/** Helpers of the dispenser and knowledge screens' tests: open a screen, read its list rows, page, answer dialogs. */
public abstract class DispenserScreens extends AppTest {

	/** The extras ShakeFragment and Yaoyiyao put when they open the result screens. */
	protected Intent shake(Class<?> screen, double lat, double lng, String province, String city) {
		// Latitude and longitude go in as doubles and province and city as strings, under the keys
		// the result screens read.
		return new Intent(app, screen).putExtra("currentLati", lat).putExtra("currentLng", lng)
				.putExtra("currentProvince", province).putExtra("currentCity", city);
	}

	/**
	 * Unlike AddressTest's open, this one gives the window focus and does not idle; callers wait
	 * through rows or waitFor.
	 */
	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true).get();
	}

	/** The next screen the activity started, checked against the expected class. */
	protected static Intent next(Activity from, Class<?> screen) {
		// getNextStartedActivity consumes the recorded intent, so each start can be read only
		// once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Waits for the list to hold the rows and returns its ListView. */
	protected static ListView rows(Activity a, int listId, int count) {
		PullToRefreshListView pull = a.findViewById(listId);
		ListView lv = pull.getRefreshableView();
		// getCount is 0 while the adapter is unset, so the adapter check keeps a wait for 0 rows
		// from passing early.
		waitFor(() -> !pull.isRefreshing() && lv.getAdapter() != null && lv.getCount() == count);
		return lv;
	}

	/** The text of a row's view as the list shows it. */
	protected static String rowText(ListView lv, int position, int viewId) {
		return ((TextView) row(lv, position).findViewById(viewId)).getText().toString();
	}

	protected static View row(ListView lv, int position) {
		idle();
		// getChildAt counts only laid-out children, starting at the first visible position. An
		// off-screen position is first scrolled to with setSelection and a layout pass. Example:
		// first visible 3, position 5 gives child 2.
		if (position < lv.getFirstVisiblePosition() || position > lv.getLastVisiblePosition()) {
			lv.setSelection(position);
			idle();
		}
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	/** Opens the dispenser list as the shake screens do and taps a row: the detail screen's intent. */
	protected Intent tapRow(Class<? extends Activity> screen, double lat, double lng, String province, String city, int position) {
		// The list is expected to show 15 rows before the tap.
		Activity list = open(screen, shake(screen, lat, lng, province, city));
		click(rows(list, R.id.listView1, 15), position);
		return shadowOf(list).getNextStartedActivity();
	}

	protected static void click(ListView lv, int position) {
		// Passes the laid-out row view, with the position also used as the id, so the click
		// listener sees what a real tap would give it.
		lv.performItemClick(row(lv, position), position, position);
	}

	/** The random knowledge header opens its detail with the same title. */
	protected static void openKnowledgeHeader(Activity list) {
		// The header appears only once knowledge has loaded. Its title is read first, then the
		// detail screen must show the same title.
		waitFor(() -> list.findViewById(R.id.ys_lay_new_sk).getVisibility() == View.VISIBLE);
		String title = shown(list, R.id.ys_tv_science_title);
		list.findViewById(R.id.ys_lay_new_sk).performClick();
		ScienceKnowledgeDetail sk = open(ScienceKnowledgeDetail.class, next(list, ScienceKnowledgeDetail.class));
		waitFor(() -> title.equals(shown(sk, R.id.a_sk_tv_title)));
	}

	/** Drags the list up at its bottom (load more) and waits for the toast that ends an empty next page. */
	protected static void loadMoreUntilEnd(Activity a, int listId) {
		MyConsultTest.loadMore(a.findViewById(listId));
		// toast() never returns null, so the comparison can run before any toast exists.
		waitFor(() -> toast().equals(text(R.string.data_loading_finish)));
	}

	protected static String toast() {
		String t = ShadowToast.getTextOfLatestToast();
		return t == null ? "" : t;
	}

	protected static String text(int id) {
		return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
	}

	protected static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Answers the feedback dialogs: choice (0, 1 or -1 for none, which is asked again), then the phones in turn (all but the last wrong); it is then sent. */
	protected static void feedback(Activity detail, int choice, String... phones) {
		// The first dialog asks for a choice; a choice of -1 presses OK with none made, expects
		// advise_chose_first, then re-reads the dialog and picks choice 0.
		detail.findViewById(R.id.btnadvise).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		if (choice < 0) {
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			assertEquals(text(R.string.advise_chose_first), toast());
			d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			choice = 0;
		}
		d.findViewById(choice == 0 ? R.id.d_advise_rb_1 : R.id.d_advise_rb_2).performClick();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Each phone goes into the latest dialog. Every one but the last must bring tel_is_error,
		// and the last one sends the feedback.
		for (int i = 0; i < phones.length; i++) {
			d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			((TextView) d.findViewById(R.id.et_content)).setText(phones[i]);
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			if (i < phones.length - 1) {
				assertEquals(text(R.string.tel_is_error), toast());
			}
		}
	}

	/** What the backend now holds of feedback and stock reports (rows of its own log). */
	@SuppressWarnings("unchecked")
	protected List<String[]> advices() throws Exception {
		Object s = field(server, "store");
		// Copies the list while holding the store's monitor, so the caller gets a snapshot it can
		// read without the lock.
		synchronized (s) {
			return new java.util.ArrayList<>((List<String[]>) field(s, "advices"));
		}
	}

	/**
	 * The result screen with no knowledge to show, a next page that fails and then comes, and a
	 * reload that finds nothing: the header hides, the failed page is asked for again, and a tap
	 * opens the row that is shown.
	 */
	protected void failedAndEmptyAnswers(Class<? extends Activity> screen) throws Exception {
		((Map<?, ?>) stored("news")).clear();
		// With news emptied, the knowledge header stays GONE.
		Activity list = open(screen, shake(screen, 22.517, 113.401, "广东省", "中山市"));
		ListView lv = rows(list, R.id.listView1, 15);
		assertEquals(View.GONE, list.findViewById(R.id.ys_lay_new_sk).getVisibility());

		PullToRefreshListView pull = list.findViewById(R.id.listView1);
		// A load-more against the closed port shows the connection toast.
		serverDown();
		MyConsultTest.loadMore(pull);
		assertEquals(text(R.string.no_net_or_service_confail), toast());
		serverUp();
		// The retry succeeds, and 16 rows show that page two was asked for again and added.
		MyConsultTest.loadMore(pull);
		assertEquals(16, lv.getCount());

		((Map<?, ?>) stored("disps")).clear();
		// With disps emptied the reload finds nothing, yet the 16 rows stay on screen.
		pull.startRefresh();
		waitFor(() -> !pull.isRefreshing());
		assertEquals(16, lv.getCount());
		// Tapping row 15, the last shown, opens the detail with that row's Contraceptives under
		// "Medicine".
		click(lv, 15);
		Contraceptives tapped = shadowOf(list).getNextStartedActivity().getParcelableExtra("Medicine");
		assertEquals("广东省中山市东区朗晴路2号", tapped.address);
	}
}
