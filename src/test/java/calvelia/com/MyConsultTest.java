/*
 * Drives the consultations screen under Robolectric and supplies static helpers that other tests
 * import. `next` and `returnTo` carry one activity into the next and back. `loadMore` pages a
 * `PullToRefreshListView` the way a user would. `rowText`, `text` and `toast` read back what the
 * user sees. The test posts five consultations through `CommentAddTask` and opens
 * `MyConsultActivity`. It then checks the first page, a second page that holds an answered entry,
 * a load that fails, and a load that comes back empty. Login, `idle`, `waitFor` and the server
 * switches come from `AppTest`.
 */
package calvelia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvelia.yyy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import calvelia.com.net.request.CommentAddTask;
import calvelia.com.widget.PullToRefreshListView;

public class MyConsultTest extends AppTest {

	/** Starts the screen that the activity last asked for, with the intent it used. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// `getNextStartedActivity` consumes the recorded intent, so each call sees a newer start.
		// The class-name assert makes a jump to the wrong screen fail here rather than deeper in
		// the test.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// `setup()` takes the activity through create, start and resume, so its layout exists and
		// its first request has been sent.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands a finished screen's result back to the one that started it. */
	protected static void returnTo(Activity parent, Activity child) {
		// Only a child that has called `finish()` has a result to hand back. `receiveResult` pairs
		// it with the child's own intent, which is the request the parent made, and the following
		// `idle` lets the parent's reaction run.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	/** Loads the next page as a user would: scrolls to the last row, or drags up when every row shows. */
	protected static void loadMore(PullToRefreshListView pull) {
		ListView lv = pull.getRefreshableView();
		// Resetting toasts means the caller's `toast()` reads only what this load produced.
		ShadowToast.reset();
		// Jumping to the top first makes the later jump to the last row a fresh arrival at the
		// end.
		lv.setSelection(0);
		idle();
		// When rows overflow the screen, selecting the last row triggers the load. When every row
		// fits there is nothing to scroll, so a drag is faked instead.
		if (lv.getLastVisiblePosition() < lv.getCount() - 1) {
			lv.setSelection(lv.getCount() - 1);
		} else {
			// The drag goes down at `h - 20`, then makes 14 moves of 20 px from `h - 40` to `h -
			// 300`, then lifts at `h - 300`: a 280 px pull upward.
			long t = SystemClock.uptimeMillis();
			int h = pull.getHeight();
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, h - 20, 0));
			for (int y = h - 40; y >= h - 300; y -= 20) {
				pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
			}
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, h - 300, 0));
		}
		idle();
		// Both conditions must hold, because "not refreshing" alone is also true before the load
		// has begun.
		waitFor(() -> pull.getRefreshType() == 2 && !pull.isRefreshing());
	}

	/** The text of a view in the list's row at the position (headers count). */
	protected static String rowText(ListView lv, int position, int id) {
		// The row is built fresh with no recycled view, so rows off screen can be read. The
		// position counts header views because the ListView's adapter wraps them in.
		View row = lv.getAdapter().getView(position, null, lv);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		// Searching from the decor view also reaches views outside the content area, such as the
		// title.
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static String toast() {
		// Returns null when no toast has shown since the last reset.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void myConsultationsPageWithAnswers() throws Exception {
		login("13800138000", "123456");
		for (int i = 1; i <= 5; i++) {
			// Each post is let finish before the next, so the five arrive in order. They list
			// newest first, which puts the fifth at row 0.
			new CommentAddTask(app, 2, "0", "1", "咨询第" + i + "条").submitComment();
			idle();
		}
		MyConsultActivity activity = Robolectric.buildActivity(MyConsultActivity.class).setup().get();
		PullToRefreshListView pull = activity.findViewById(R.id.a_my_consult_list);
		ListView lv = pull.getRefreshableView();
		// Only five rows fit the first page.
		waitFor(() -> !pull.isRefreshing() && lv.getCount() == 5);
		assertEquals(app.getString(R.string.my_consult), ((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertEquals("咨询第5条", rowText(lv, 0, R.id.i_consult_answer_tv_title));
		assertEquals("小中", rowText(lv, 0, R.id.i_consult_answer_tv_nickname));

		// second page: the seeded consultation with its answer
		loadMore(pull);
		// The sixth row is a consultation the server already holds for this account, and it comes
		// with an answer.
		assertEquals(6, lv.getCount());
		View row = lv.getAdapter().getView(5, null, lv);
		assertEquals("请问漏服一次短效避孕药需要怎么补救？", ((TextView) row.findViewById(R.id.i_consult_answer_tv_title)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.i_consult_lay_answer).getVisibility());
		TextView answer = (TextView) ((android.view.ViewGroup) row.findViewById(R.id.i_consult_lay_answer_content)).getChildAt(0);
		assertTrue(answer.getText().toString().startsWith("12小时内尽快补服1片"));

		// a third page that fails is asked for again
		serverDown();
		loadMore(pull);
		assertEquals(app.getString(R.string.error_connect_fail), toast());
		assertEquals(2, activity.pageIndex);
		serverUp();

		// third page is empty: the rows stay and the page number steps back
		loadMore(pull);
		assertEquals(app.getString(R.string.data_loading_finish), toast());
		assertEquals(6, lv.getCount());
		assertEquals(2, activity.pageIndex);
	}
}
