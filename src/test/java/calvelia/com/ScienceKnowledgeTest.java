/*
 * Drives the science knowledge screens and the SOAP parsers against the service. The screen tests
 * open each activity with the intent the previous screen started, so every step relies on the
 * extras the earlier tap put there. The flow runs from a detail page's more button through the
 * type list, the sub type list and the item list to a second detail. A second test checks two
 * things: failed next pages leave the page index at 1, and reloads that come back empty keep the
 * rows already shown. `call` builds the request map from alternating key and value arguments and
 * posts it to the same service endpoint, so the parser checks read real rows.
 */
package calvelia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calvelia.yyy.R;

import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import calvelia.com.bean.Bean;
import calvelia.com.bean.Sk;
import calvelia.com.net.CommonUtil;
import calvelia.com.net.PrefsUtil;
import calvelia.com.net.SoapRequest;
import calvelia.com.widget.PullToRefreshListView;

public class ScienceKnowledgeTest extends DispenserScreens {

	@Test
	public void detailMoreLeadsThroughTypesAndListsToAnotherDetail() {
		// as the result screens' knowledge header opens it
		ScienceKnowledgeDetail first = open(ScienceKnowledgeDetail.class, new Intent(app, ScienceKnowledgeDetail.class).putExtra("id", "3"));
		// The detail loads asynchronously; the title turning up is the sign that the load has
		// finished and the content can be read.
		waitFor(() -> shown(first, R.id.a_sk_tv_title).equals("正确使用避孕套的五个步骤"));
		String content = shown(first, R.id.a_sk_tv_content);
		// The content must begin with the first step and hold no `<p>` tags, although the service
		// sends HTML (see the parser test), so the markup has to be rendered before display.
		assertEquals(0, content.indexOf("1. 检查有效期和包装"));
		assertFalse(content.contains("<p>"));
		// The more button is visible on a detail opened directly; it is invisible on a detail
		// reached from an item list.
		assertEquals(View.VISIBLE, first.findViewById(R.id.btnmore).getVisibility());
		first.findViewById(R.id.btnmore).performClick();

		ConvenienceService types = open(ConvenienceService.class, next(first, ConvenienceService.class));
		ListView lv = rows(types, R.id.a_cs_type_list, 3);
		assertEquals("避孕知识", rowText(lv, 0, R.id.i_science_type_item_tv));
		assertEquals("政策与服务", rowText(lv, 2, R.id.i_science_type_item_tv));
		// The second page of types is empty (see the parser test), so paging to the end must leave
		// the three rows in place for the taps below.
		loadMoreUntilEnd(types, R.id.a_cs_type_list);
		// The second type has type 0, so its tap opens the item list with its id "2" as the `type`
		// extra instead of the sub type list.
		click(lv, 1); // a type without sub types: straight to its list
		assertEquals("2", next(types, ScienceKnowledgeList.class).getStringExtra("type"));
		// The first type has type 1, which marks sub types, so its tap opens the sub type list
		// instead.
		click(lv, 0);

		ScienceKnowledgeTypeList subs = open(ScienceKnowledgeTypeList.class, next(types, ScienceKnowledgeTypeList.class));
		lv = rows(subs, R.id.a_science_knoledge_type_list, 2);
		assertEquals("避孕套与外用药", rowText(lv, 1, R.id.i_science_type_item_tv));
		click(lv, 0);

		ScienceKnowledgeList news = open(ScienceKnowledgeList.class, next(subs, ScienceKnowledgeList.class));
		lv = rows(news, R.id.a_science_knoledge_list, 2);
		assertEquals("短效口服避孕药怎么吃", rowText(lv, 0, R.id.i_science_item_tv));
		click(lv, 1);

		ScienceKnowledgeDetail detail = open(ScienceKnowledgeDetail.class, next(news, ScienceKnowledgeDetail.class));
		waitFor(() -> shown(detail, R.id.a_sk_tv_title).equals("紧急避孕药不能代替常规避孕"));
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.btnmore).getVisibility());
	}

	@Test
	public void failedNextPagesAreAskedAgainAndEmptyReloadsKeepTheRows() throws Exception {
		// The three list screens are opened directly with the extras their callers would set, so
		// one loop can test them all alike.
		Activity[] screens = {open(ConvenienceService.class, new Intent(app, ConvenienceService.class)),
				open(ScienceKnowledgeTypeList.class, new Intent(app, ScienceKnowledgeTypeList.class).putExtra("typeId", "1")),
				open(ScienceKnowledgeList.class, new Intent(app, ScienceKnowledgeList.class).putExtra("type", "4"))};
		int[] lists = {R.id.a_cs_type_list, R.id.a_science_knoledge_type_list, R.id.a_science_knoledge_list};
		ListView[] rows = {rows(screens[0], lists[0], 3), rows(screens[1], lists[1], 2), rows(screens[2], lists[2], 2)};
		// With the service down, every load-more must fail the same way on all three screens.
		serverDown();
		for (int i = 0; i < 3; i++) {
			MyConsultTest.loadMore(screens[i].findViewById(lists[i]));
			assertEquals(text(R.string.no_net_or_service_confail), toast());
			// Because the index stays at 1, the next load-more asks for page 2 again instead of
			// skipping a page.
			assertEquals(1, field(screens[i], "pageIndex"));
		}
		serverUp();

		// an id the service holds no item for: the dialog closes and the notice shows
		ScienceKnowledgeDetail none = open(ScienceKnowledgeDetail.class, new Intent(app, ScienceKnowledgeDetail.class).putExtra("id", "99"));
		// Id 99 has no item (its parse returns an empty list), so the progress dialog must still
		// close, the notice shows, and the title stays empty.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(text(R.string.no_net_or_service_confail), toast());
		assertEquals("", shown(none, R.id.a_sk_tv_title));

		// reloads that find nothing keep the rows that a tap opens: the second type, sub type and item
		((Map<?, ?>) stored("classes")).clear();
		((Map<?, ?>) stored("news")).clear();
		// These are the expected extras for each screen's second row: the type id, the sub type id
		// and the item id.
		String[] opened = {"2", "5", "2"};
		for (int i = 0; i < 3; i++) {
			PullToRefreshListView pull = screens[i].findViewById(lists[i]);
			// The refresh is started by hand and awaited until it ends, so the rows are tapped
			// only after the empty answer has been handled.
			pull.startRefresh();
			waitFor(() -> !pull.isRefreshing());
			// `rows[i]` is the ListView captured before the reload, so the tap proves that the row
			// at position 1 survived it.
			click(rows[i], 1);
			// The first two screens open an item list keyed by `type`; the third opens a detail
			// keyed by `id`.
			assertEquals(opened[i], next(screens[i], i < 2 ? ScienceKnowledgeList.class : ScienceKnowledgeDetail.class)
					.getStringExtra(i < 2 ? "type" : "id"));
		}
	}

	protected SoapObject call(String method, Object... params) {
		HashMap<String, Object> map = new HashMap<>();
		// Parameters alternate key and value. An odd count throws at `params[i + 1]`, and a key
		// that is not a String throws a ClassCastException.
		for (int i = 0; i < params.length; i += 2) {
			map.put((String) params[i], params[i + 1]);
		}
		return new SoapRequest(PrefsUtil.getServer() + "/Service.asmx", method, map).callService(true);
	}

	@Test
	public void parsersReadTheServiceRows() {
		// Page 1 with size 15 holds all three types, so page 2 below is empty.
		ArrayList<Bean> top = CommonUtil.parseBeanList(call("Sp_SelectNewsSubClassType_ByPaging", "PageIndex", 1, "PageSize", 15));
		assertEquals(3, top.size());
		assertEquals("1", top.get(0).id);
		assertEquals("避孕知识", top.get(0).text);
		// Type 1 is the flag that sends the screen's tap to the sub type list; type 0 goes
		// straight to the items.
		assertEquals(1, top.get(0).type); // has sub types
		assertEquals(0, top.get(1).type);
		assertTrue(CommonUtil.parseBeanList(call("Sp_SelectNewsSubClassType_ByPaging", "PageIndex", 2, "PageSize", 15)).isEmpty());

		ArrayList<Sk> news = CommonUtil.parseSkList(call("Fun_GetNews_ByNewsClassPaging", "NewsClassId", "5", "PageIndex", 1, "PageSize", 15));
		assertEquals(2, news.size());
		assertEquals("4", news.get(1).id);
		assertEquals("外用避孕药的注意事项", news.get(1).text);
		assertTrue(news.get(1).content.startsWith("<p>外用避孕药需在房事前放入，等待<b>10分钟</b>"));
		assertTrue(CommonUtil.parseSkList(call("Fun_GetNews_ById", "id", "99")).isEmpty());

		// a row without its fields takes the defaults
		SoapObject bare = new SoapObject("http://tempuri.org/", "Result").addProperty("Table", new SoapObject("http://tempuri.org/", "Table"));
		Bean b = CommonUtil.parseBeanList(bare).get(0);
		Sk k = CommonUtil.parseSkList(bare).get(0);
		// With the defaults the concatenation is "0" + "|" + "" + "" (type 0 adds nothing), giving
		// "0|".
		assertEquals("0|", b.id + "|" + b.text + (b.type == 0 ? "" : "type"));
		assertEquals("0||", k.id + "|" + k.text + "|" + k.content);
	}
}
