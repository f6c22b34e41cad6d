/*
 * Follows the training-detail screen for item "2" through its discussion list, the join path, and
 * comment paging. A logged-out tap on the join button shows the login prompt. Logging in and
 * handing the result back makes the screen open `JoinPtActivity` by itself. There the length check
 * turns away a 14-character answer and a longer one posts. New comments then test refresh and
 * page-by-page loading. A second test feeds the screen an image in place of its reply and checks
 * that joining still carries the item id.
 */
package calvelia.com;

import static calvelia.com.MyConsultTest.loadMore;
import static calvelia.com.MyConsultTest.next;
import static calvelia.com.MyConsultTest.returnTo;
import static calvelia.com.MyConsultTest.text;
import static calvelia.com.MyConsultTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calvelia.yyy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import calvelia.com.net.PrefsUtil;
import calvelia.com.net.request.CommentAddTask;
import calvelia.com.widget.PullToRefreshListView;

public class PtDetailTest extends AppTest {

	@Test
	public void trainingWithDiscussionJoinAfterLoginAndPaging() {
		PtDetailActivity pt = Robolectric.buildActivity(PtDetailActivity.class,
				new Intent(app, PtDetailActivity.class).putExtra("id", "2")).setup().get();
		PullToRefreshListView pull = pt.findViewById(R.id.a_qa_detail_lv);
		ListView lv = pull.getRefreshableView();
		// The count of 3 is one header plus two comments.
		waitFor(() -> !pull.isRefreshing() && lv.getHeaderViewsCount() == 1 && lv.getCount() == 3);
		assertEquals(app.getString(R.string.QA), text(pt, R.id.title));
		assertEquals("培训：避孕套的正确使用", text(pt, R.id.a_qa_detail_tv_title));
		// Position 1 is the first comment, because position 0 is the header.
		View first = lv.getAdapter().getView(1, null, lv);
		assertEquals("小中", text(first, R.id.i_discuss_tv_nickname));
		assertEquals("捏住前端排出空气再戴上，性生活全程使用，每次都用新的。", text(first, R.id.i_discuss_tv_content));
		assertEquals("阿梅", text(lv.getAdapter().getView(2, null, lv), R.id.i_discuss_tv_nickname));

		// logged out: the login prompt, then login, then the join screen opens by itself
		pt.findViewById(R.id.btnmore).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.d_no_login_btn_login).performClick();
		LoginActivity login = next(pt, LoginActivity.class);
		((EditText) login.findViewById(R.id.a_login_edt_username)).setText("13800138000");
		((EditText) login.findViewById(R.id.a_login_edt_pwd)).setText("123456");
		login.findViewById(R.id.a_login_btn).performClick();
		waitFor(login::isFinishing);
		// Returning the login result is enough: the next started activity is the join screen, with
		// no second tap.
		returnTo(pt, login);
		JoinPtActivity join = next(pt, JoinPtActivity.class);
		assertEquals("2", join.getIntent().getStringExtra("id"));

		EditText input = join.findViewById(R.id.a_join_qa_edt_content);
		input.setText("检查包装是否完好无破损再使用");
		// Fourteen characters are too few: the minimum-length toast shows and the screen stays
		// open.
		assertEquals(14, input.getText().length());
		join.findViewById(R.id.btnmore).performClick();
		idle();
		assertEquals(app.getString(R.string.join_pt_txt_min), toast());
		assertFalse(join.isFinishing());
		input.setText("用前检查包装是否完好无破损，戴反了要换新的。");
		join.findViewById(R.id.btnmore).performClick();
		waitFor(join::isFinishing);
		assertEquals(app.getString(R.string.error_submit_success), toast());
		returnTo(pt, join);
		// The posted answer becomes the newest comment, right under the header.
		waitFor(() -> lv.getCount() == 4);
		assertEquals("用前检查包装是否完好无破损，戴反了要换新的。", text(lv.getAdapter().getView(1, null, lv), R.id.i_discuss_tv_content));

		// six comments in all: five on the first page, the sixth on the next, then nothing more
		for (int i = 1; i <= 3; i++) {
			// Three more comments make six in all. After the refresh, page one holds five of them
			// plus the header, which is six rows.
			new CommentAddTask(app, 1, "2", "0", "第" + i + "条补充：过期的避孕套不要再使用。").submitComment();
			idle();
		}
		pull.startRefresh();
		waitFor(() -> !pull.isRefreshing() && lv.getCount() == 6);
		assertEquals("第3条补充：过期的避孕套不要再使用。", text(lv.getAdapter().getView(1, null, lv), R.id.i_discuss_tv_content));
		// The second page brings the oldest comment, giving seven rows. The third page is empty.
		loadMore(pull);
		assertEquals(7, lv.getCount());
		assertEquals("阿梅", text(lv.getAdapter().getView(6, null, lv), R.id.i_discuss_tv_nickname));
		loadMore(pull);
		assertEquals(app.getString(R.string.data_loading_finish), toast());
		assertEquals(7, lv.getCount());
	}

	@Test
	public void unreadableReplyKeepsTheQuestionToJoin() {
		login("13800138000", "123456");
		// a picture where the XML reply should be: no parser can read it
		PrefsUtil.putString("server", "http://127.0.0.1:" + server.port() + "/img/drug/1.png?");
		PtDetailActivity pt = Robolectric.buildActivity(PtDetailActivity.class,
				new Intent(app, PtDetailActivity.class).putExtra("id", "2")).setup().get();
		waitFor(() -> app.getString(R.string.no_data).equals(toast()));
		// Already logged in, the tap starts the join screen with the id taken from the screen's
		// intent, even though the detail never loaded.
		pt.findViewById(R.id.btnmore).performClick();
		assertEquals("2", shadowOf(pt).getNextStartedActivity().getStringExtra("id"));
	}
}
