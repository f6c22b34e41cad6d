/*
 * Checks the awards list and the winner lists behind it. The user first answers training 1 through
 * CommentAddTask. The list then shows two awards, and loading more only ends with the finished
 * toast. Each award's detail lists its winners below one header row, with phone numbers masked,
 * the current user's name in the default text colour and others in red.
 */
package calvelia.com;

import static calvelia.com.MyConsultTest.loadMore;
import static calvelia.com.MyConsultTest.next;
import static calvelia.com.MyConsultTest.text;
import static calvelia.com.MyConsultTest.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvelia.yyy.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import calvelia.com.net.request.CommentAddTask;
import calvelia.com.widget.PullToRefreshListView;

public class AwardsTest extends AppTest {

	@Test
	public void awardsWonListThenWinnersOfEach() {
		login("13800138000", "123456");
		// joining training 1 wins its award (first three participants)
		new CommentAddTask(app, 1, "1", "0", "紧急避孕药只用于补救，常规避孕要选避孕套或短效药。").submitComment();
		// CommentAddTask runs inline under AppTest's executor, and idle delivers its main-thread
		// results before the list opens.
		idle();

		AwardsListActivity list = Robolectric.buildActivity(AwardsListActivity.class).setup().get();
		PullToRefreshListView pull = list.findViewById(R.id.a_awards_lv);
		ListView lv = pull.getRefreshableView();
		// Waits for both the refresh to end and the two rows to arrive; the count alone could be
		// read mid-refresh.
		waitFor(() -> !pull.isRefreshing() && lv.getCount() == 2);
		assertEquals(app.getString(R.string.my_awards), text(list, R.id.title));
		assertEquals("有奖问答：避孕套使用", text(lv.getAdapter().getView(0, null, lv), R.id.i_qa_tv_title));
		assertEquals("有奖问答：紧急避孕知识", text(lv.getAdapter().getView(1, null, lv), R.id.i_qa_tv_title));
		loadMore(pull);
		assertEquals(app.getString(R.string.data_loading_finish), toast());
		assertEquals(2, lv.getCount());

		shadowOf(lv).performItemClick(0);
		AwardsDetailActivity detail = next(list, AwardsDetailActivity.class);
		PullToRefreshListView winners = detail.findViewById(R.id.a_awards_detail_lv);
		ListView wl = winners.getRefreshableView();
		// getCount includes the header view, so 3 means two winners. They sit at positions 1 and
		// 2, which is why position 0 is never read as a winner.
		waitFor(() -> !winners.isRefreshing() && wl.getHeaderViewsCount() == 1 && wl.getCount() == 3);
		assertEquals("有奖问答：避孕套使用", text(detail, R.id.a_awards_list_title));
		View other = wl.getAdapter().getView(1, null, wl);
		View me = wl.getAdapter().getView(2, null, wl);
		assertEquals("阿梅", text(other, R.id.i_awards_tv_name));
		// 13900139000 shows as 139****9000: the first three and last four digits kept, the middle
		// four masked.
		assertEquals("139****9000", text(other, R.id.i_awards_tv_tel));
		assertEquals("小中", text(me, R.id.i_awards_tv_name));
		int mine = app.getResources().getColor(R.color.default_txt_color);
		assertEquals(mine, ((TextView) me.findViewById(R.id.i_awards_tv_name)).getCurrentTextColor());
		assertEquals(app.getResources().getColor(R.color.award_tv_red_color), ((TextView) other.findViewById(R.id.i_awards_tv_name)).getCurrentTextColor());
		// no more winners past the first page
		loadMore(winners);
		assertEquals(app.getString(R.string.data_loading_finish), toast());
		assertEquals(3, wl.getCount());

		shadowOf(lv).performItemClick(1);
		AwardsDetailActivity second = next(list, AwardsDetailActivity.class);
		ListView sl = ((PullToRefreshListView) second.findViewById(R.id.a_awards_detail_lv)).getRefreshableView();
		// Two here is the header plus a single winner.
		waitFor(() -> sl.getCount() == 2);
		assertEquals("有奖问答：紧急避孕知识", text(second, R.id.a_awards_list_title));
		assertEquals("138****8000", text(sl.getAdapter().getView(1, null, sl), R.id.i_awards_tv_tel));
	}
}
