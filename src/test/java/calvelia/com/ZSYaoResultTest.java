/*
 * Exercises the Zhongshan dispenser list against the backend's radius search, where rows come
 * nearest first with distances rounded down to ten metres. It also covers the knowledge header,
 * and an out-of-stock report from the detail that marks the row once the result comes back.
 * Further cases are paging to an empty page and no list when far away or without a fix. The last
 * checks the connection notice on the list, feedback and article screens when the server is down.
 */
package calvelia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calvelia.yyy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import calvelia.com.bean.UserInfo;
import calvelia.com.net.PrefsUtil;
import calvelia.com.net.SoapRequest;
import calvelia.com.widget.PullToRefreshListView;

public class ZSYaoResultTest extends DispenserScreens {

	@Test
	public void listsNearbyDispensersWithKnowledgeAndMarksAClaimedOne() {
		// UserInfo.Area is static and supplies the district part of the address line. It is not
		// reset here.
		UserInfo.Area = "石岐区";
		ZSYaoResultActivity list = open(ZSYaoResultActivity.class, shake(ZSYaoResultActivity.class, 22.517, 113.401, "广东省", "中山市"));
		assertEquals("当前位置：广东省中山市石岐区", shown(list, R.id.a_zs_tv_address));
		// Fifteen rows fill the first page, and the sixteenth dispenser only arrives with the next
		// load.
		ListView lv = rows(list, R.id.listView1, 15);
		assertEquals("广东省中山市东区中山四路58号", rowText(lv, 0, R.id.i_result_tv_address));
		assertEquals("广东省中山市东区库充路12号", rowText(lv, 1, R.id.i_result_tv_address));
		assertEquals(View.INVISIBLE, row(lv, 0).findViewById(R.id.i_result_tv_no_data).getVisibility());

		// random knowledge header -> its detail
		openKnowledgeHeader(list);

		// row -> detail, reported out of stock there, shown so on return
		click(lv, 0);
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		ZSYaoDetailActivity detail = open(ZSYaoDetailActivity.class, started.intent);
		assertEquals("东区社区卫生服务中心自助发放机", shown(detail, R.id.txtname));
		detail.findViewById(R.id.btn_out).performClick();
		// The report goes through Fun_PostOutofstock, which sets the dispenser's out flag. The
		// button hides once the answer arrives, and the screen sets result code 10008.
		waitFor(() -> detail.findViewById(R.id.btn_out).getVisibility() == View.GONE);
		assertEquals(text(R.string.error_advise_success), toast());
		assertEquals(10008, shadowOf(detail).getResultCode());
		// The test delivers the detail's result to the list itself. After that, the first row
		// shows its no-stock label.
		shadowOf(list).receiveResult(started.intent, 10008, null);
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.i_result_tv_no_data).getVisibility());

		// the second page is appended, the next one is empty
		MyConsultTest.loadMore(list.findViewById(R.id.listView1));
		// Sixteen rows, not one, show that the second page is appended after the first instead of
		// replacing it.
		assertEquals(16, lv.getCount());
		assertEquals("广东省中山市东区朗晴路2号", rowText(lv, 15, R.id.i_result_tv_address));
		loadMoreUntilEnd(list, R.id.listView1);
		assertEquals(16, lv.getCount());

		// far from every dispenser (another province): nothing is found, the notice shows
		ZSYaoResultActivity far = open(ZSYaoResultActivity.class, shake(ZSYaoResultActivity.class, 39.9042, 116.4074, "北京市", "北京市"));
		// The empty notice appears only after the request answers, hence the wait. A null adapter
		// means no list was ever set.
		waitFor(() -> far.findViewById(R.id.a_zs_tv_empty).getVisibility() == View.VISIBLE);
		assertEquals(null, ((PullToRefreshListView) far.findViewById(R.id.listView1)).getRefreshableView().getAdapter());
	}

	@Test
	public void failedAndEmptyAnswersKeepTheListAndItsPage() throws Exception {
		failedAndEmptyAnswers(ZSYaoResultActivity.class);
	}

	/** Distances as the rows show them ("距离：1230米"). */
	protected static int[] distances(ListView lv) {
		int[] d = new int[lv.getCount()];
		for (int i = 0; i < d.length; i++) {
			d[i] = Integer.parseInt(MyConsultTest.rowText(lv, i, R.id.i_result_tv_distance).replaceAll("\\D", ""));
		}
		return d;
	}

	@Test
	public void rowsShowDistancesNearestFirstRoundedDownToTenMetres() {
		ZSYaoResultActivity zs = open(ZSYaoResultActivity.class, shake(ZSYaoResultActivity.class, 22.517, 113.401, "广东省", "中山市"));
		ListView lv = rows(zs, R.id.listView1, 15);
		assertEquals("广东省中山市东区中山四路58号", rowText(lv, 0, R.id.i_result_tv_address));
		assertEquals("距离：110米", rowText(lv, 0, R.id.i_result_tv_distance)); // 115 m
		Yaoresult sh = open(Yaoresult.class, shake(Yaoresult.class, 31.1880, 121.4360, "上海市", "上海市"));
		ListView lv2 = rows(sh, R.id.listView1, 1);
		assertEquals("上海市徐汇区漕溪北路88号", rowText(lv2, 0, R.id.i_result_tv_address));
		// Both the Zhongshan and Shanghai lists must show multiples of ten in non-decreasing
		// order. The backend sorts by exact metres, and rounding down keeps that order, e.g. 115
		// and 119 both show as 110.
		for (int[] d : new int[][] {distances(lv), distances(lv2)}) {
			for (int i = 0; i < d.length; i++) {
				assertEquals(0, d[i] % 10);
				assertTrue(i == 0 || d[i - 1] <= d[i]);
			}
		}
		// no fix (0): no list asked for, the line says so
		ZSYaoResultActivity none = open(ZSYaoResultActivity.class, shake(ZSYaoResultActivity.class, 0, 0, "", ""));
		// Without a fix, the line is current_location_format filled with locating_is_notaviable.
		assertEquals(String.format(text(R.string.current_location_format), text(R.string.locating_is_notaviable)), shown(none, R.id.a_zs_tv_address));
		assertEquals(null, ((PullToRefreshListView) none.findViewById(R.id.listView1)).getRefreshableView().getAdapter());
	}

	@Test
	public void deadServerGivesTheConnectionNotice() throws Exception {
		// The row intent is taken while the server still answers and is reused after the outage.
		Intent row = tapRow(ZSYaoResultActivity.class, 22.517, 113.401, "广东省", "中山市", 1);
		serverDown();
		// With the server down, the request gives "-100" from getResultString.
		assertEquals("-100", new SoapRequest(PrefsUtil.getServer() + "/Service.asmx", "Fun_PostAdvises", null).getResultString());

		// Counting toasts from here makes each later screen's notice show up as a step of exactly
		// one.
		int toasts = ShadowToast.shownToastCount();
		ZSYaoResultActivity list = open(ZSYaoResultActivity.class, shake(ZSYaoResultActivity.class, 22.517, 113.392, "广东省", "中山市"));
		PullToRefreshListView pull = list.findViewById(R.id.listView1);
		waitFor(() -> !pull.isRefreshing() && ShadowToast.shownToastCount() == toasts + 1);
		assertEquals(text(R.string.no_net_or_service_confail), toast());
		// The knowledge header stays gone when the list request failed.
		assertEquals(View.GONE, list.findViewById(R.id.ys_lay_new_sk).getVisibility());
		assertEquals(null, pull.getRefreshableView().getAdapter());

		ZSYaoDetailActivity detail = open(ZSYaoDetailActivity.class, row);
		feedback(detail, 1, "");
		waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
		assertEquals(text(R.string.no_net_or_service_confail), toast());

		ScienceKnowledgeDetail sk = open(ScienceKnowledgeDetail.class, new Intent(app, ScienceKnowledgeDetail.class).putExtra("id", "1"));
		waitFor(() -> ShadowToast.shownToastCount() == toasts + 3);
		assertEquals(text(R.string.no_net_or_service_confail), toast());
		// The article title stays empty because no content arrived.
		assertEquals("", shown(sk, R.id.a_sk_tv_title));
	}
}
