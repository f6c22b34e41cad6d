/*
 * Checks the drug list tab on the home screen: first load, an empty next page, a failed next page,
 * pull-down reload, and a tap opening the detail screen. The fragment's private pageIndex is read
 * by reflection to check which page a later load-more will request.
 */
package calvelia.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calvelia.yyy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import calvelia.com.widget.PullToRefreshListView;

public class ContraceptiveListTest extends AppTest {

	@Test
	public void homeTabListsDrugsPagesAndOpensDetail() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Clicking the view with id 3 switches the home screen to the contraceptive list fragment.
		home.findViewById(3).performClick();
		idle();
		PullToRefreshListView pull = home.findViewById(R.id.a_free_contraceptive_lv);
		ListView lv = pull.getRefreshableView();
		waitFor(() -> !pull.isRefreshing() && lv.getCount() == 7);
		assertEquals("男用避孕套（标准型）", ((TextView) lv.getChildAt(0).findViewById(R.id.i_free_tv_name)).getText().toString());

		// scrolled to the end: the second page is empty, the rows stay
		lv.setSelection(lv.getCount() - 1);
		// Scrolling to the last row starts a load-more; the wait lasts until that load has
		// finished.
		waitFor(() -> pull.getRefreshType() == 2 && !pull.isRefreshing());
		assertEquals(app.getString(R.string.data_loading_finish), ShadowToast.getTextOfLatestToast());
		assertEquals(7, lv.getCount());
		// the empty page is asked for again next time, and so is one that fails
		Object list = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ContraceptiveListFragment).findFirst().get();
		// pageIndex stays 1 after the empty page and again after the failed one, so the next
		// load-more asks for the same page.
		assertEquals(1, field(list, "pageIndex"));
		serverDown();
		MyConsultTest.loadMore(pull);
		assertEquals(app.getString(R.string.err_connect_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(1, field(list, "pageIndex"));
		serverUp();

		// pull-down reload replaces the rows rather than adding to them
		pull.startRefresh();
		// After the pull-down reload the count is still 7, not 14, because reloaded rows replace
		// the old ones.
		waitFor(() -> !pull.isRefreshing());
		assertEquals(7, lv.getCount());

		// The third row carries id "3", which the detail screen receives as the "id" extra.
		shadowOf(lv).performItemClick(2);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(FreeCDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("id"));
	}
}
