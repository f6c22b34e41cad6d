/*
 * Follows a consultation from question to answer. A logged-in user asks one and switches its
 * visibility to private through PermissionActivity, after which the question appears first in
 * MyConsultActivity's list with no answer block. Another user then answers consultation 3, and the
 * asker's first row shows that answer after the one already there. Moving between screens and
 * reading toasts go through MyConsultTest's static helpers. consultRow() builds a fresh list
 * screen each time, so its rows reflect the backend's current state.
 */
package calvelia.com;

import static calvelia.com.MyConsultTest.next;
import static calvelia.com.MyConsultTest.returnTo;
import static calvelia.com.MyConsultTest.text;
import static calvelia.com.MyConsultTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvelia.yyy.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import calvelia.com.widget.PullToRefreshListView;

public class JoinCommentTest extends AppTest {

	/** My consultations as the app lists them: the row views of the first page. */
	private View consultRow(int position) {
		// Waits until refreshing has stopped and the list holds more than position rows. It then
		// asks the adapter for a new row view with no view to recycle, so the row is inflated and
		// bound fresh.
		MyConsultActivity list = Robolectric.buildActivity(MyConsultActivity.class).setup().get();
		PullToRefreshListView pull = list.findViewById(R.id.a_my_consult_list);
		ListView lv = pull.getRefreshableView();
		waitFor(() -> !pull.isRefreshing() && lv.getCount() > position);
		return lv.getAdapter().getView(position, null, lv);
	}

	@Test
	public void askPrivatelyThenSeeItInMyConsultations() {
		login("13800138000", "123456");
		JoinCaActivity ask = Robolectric.buildActivity(JoinCaActivity.class).setup().get();
		assertEquals(app.getString(R.string.join_ca), text(ask, R.id.title));
		assertEquals("公开", text(ask, R.id.a_join_ca_tv_permission));

		// nothing typed: a toast, the screen stays
		ask.findViewById(R.id.btnmore).performClick();
		idle();
		assertEquals(app.getString(R.string.error_input_ca), toast());
		assertFalse(ask.isFinishing());

		// choose private; the list marks the current choice
		ask.findViewById(R.id.a_join_ca_lay_permission).performClick();
		// The picker lists two rows, and row 0, the current public choice, carries the visible
		// mark. Clicking row 1 and returning to the ask screen switches the label to private.
		PermissionActivity pick = next(ask, PermissionActivity.class);
		ListView lv = pick.findViewById(R.id.a_permission_lv);
		assertEquals(2, lv.getCount());
		assertEquals(View.VISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.i_permission_choose).getVisibility());
		assertEquals("仅自己和解答人员可见", text(lv.getAdapter().getView(1, null, lv), R.id.i_permission_tv_permission_desc));
		shadowOf(lv).performItemClick(1);
		returnTo(ask, pick);
		assertEquals("私密", text(ask, R.id.a_join_ca_tv_permission));
		// Reopening the picker shows the mark moved to row 1, with row 0's mark set to INVISIBLE
		// rather than GONE.
		ask.findViewById(R.id.a_join_ca_lay_permission).performClick();
		pick = next(ask, PermissionActivity.class);
		lv = pick.findViewById(R.id.a_permission_lv);
		assertEquals(View.VISIBLE, lv.getAdapter().getView(1, null, lv).findViewById(R.id.i_permission_choose).getVisibility());
		assertEquals(View.INVISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.i_permission_choose).getVisibility());

		((EditText) ask.findViewById(R.id.a_join_ca_edt_content)).setText("服用紧急避孕药后月经推迟正常吗？");
		// With content typed, submitting finishes with result 10008 and the success toast. The new
		// question heads the list, and its answer layout is GONE because nobody has answered yet.
		ask.findViewById(R.id.btnmore).performClick();
		waitFor(ask::isFinishing);
		assertEquals(app.getString(R.string.error_submit_success), toast());
		assertEquals(10008, shadowOf(ask).getResultCode());
		View row = consultRow(0);
		assertEquals("服用紧急避孕药后月经推迟正常吗？", text(row, R.id.i_consult_answer_tv_title));
		assertEquals(View.GONE, row.findViewById(R.id.i_consult_lay_answer).getVisibility());
	}

	@Test
	public void answerAConsultationThenTheAskerSeesIt() {
		// User 2 answers consultation 3; an empty submit is refused first, and the screen stays
		// open.
		login("13900139000", "654321");
		JoinAnswerActivity answer = Robolectric.buildActivity(JoinAnswerActivity.class,
				new Intent(app, JoinAnswerActivity.class).putExtra("id", "3")).setup().get();
		assertEquals(app.getString(R.string.answer), text(answer, R.id.title));
		answer.findViewById(R.id.btnmore).performClick();
		idle();
		assertEquals(app.getString(R.string.error_input_answer), toast());
		assertFalse(answer.isFinishing());

		((EditText) answer.findViewById(R.id.a_join_answer_edt_content)).setText("可以先做个早孕检测再决定。");
		answer.findViewById(R.id.btnmore).performClick();
		waitFor(answer::isFinishing);
		assertEquals(app.getString(R.string.error_submit_success), toast());
		assertEquals(10008, shadowOf(answer).getResultCode());

		// Logging back in as user 1, the first row's answer block holds two entries. The existing
		// one comes first, and the new answer is second in tv_red_color.
		login("13800138000", "123456");
		ViewGroup answers = consultRow(0).findViewById(R.id.i_consult_lay_answer_content);
		assertEquals(2, answers.getChildCount());
		TextView added = (TextView) answers.getChildAt(1);
		assertEquals("可以先做个早孕检测再决定。", added.getText().toString());
		assertEquals(app.getResources().getColor(R.color.tv_red_color), added.getCurrentTextColor());
		assertTrue(((TextView) answers.getChildAt(0)).getText().toString().startsWith("12小时内"));
	}
}
