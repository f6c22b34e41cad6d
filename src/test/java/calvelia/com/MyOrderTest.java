/*
 * Checks the order list, order detail and logistics screens, and the Parcelable beans that orders
 * carry. Orders are created straight through `SureOrderTest.call` with `placeOrders`, and
 * `orders()` reads the first page back in the same way. Each test logs in first. One test checks
 * paging and the intents that the row buttons start. Another checks the receiver and item rows of
 * one order. A third tests the list callback's empty, append and reload paths, and the last writes
 * beans through a Parcel and back.
 */
package calvelia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calvelia.yyy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import calvelia.com.bean.Address;
import calvelia.com.bean.Bean;
import calvelia.com.bean.Logistic;
import calvelia.com.bean.MyOrders;
import calvelia.com.bean.Order;
import calvelia.com.bean.UserInfo;
import calvelia.com.net.ResponseParser;
import calvelia.com.widget.PullToRefreshListView;

public class MyOrderTest extends AppTest {

	/** Places one order a drug (one unit each) to the default address, through the app's requests. */
	static void placeOrders(int n) {
		for (int i = 0; i < n; i++) {
			// `i % 7 + 1` cycles drug ids "1" to "7", so order 7 would reuse "1". Each order sends
			// only the cart's first entry as its `Items`.
			SureOrderTest.addToCart(RuntimeEnvironment.getApplication(), String.valueOf(i % 7 + 1), 1);
			SureOrderTest.call(RuntimeEnvironment.getApplication(), "UserOrder_AddOrUpdate", ResponseParser::parseStatus, "UserId", UserInfo.UserId,
					"OrderId", "0", "AddressId", UserInfo.defaultAddressId, "Items", SureOrderTest.cart(RuntimeEnvironment.getApplication()).get(0).id);
		}
	}

	@SuppressWarnings("unchecked")
	static List<MyOrders> orders() {
		// The call returns a plain `Object`, which is cast to the list that `parseOrders` builds.
		// `get(0)` is used as the newest order throughout.
		return (List<MyOrders>) SureOrderTest.call(RuntimeEnvironment.getApplication(), "UserOrder_GetList", ResponseParser::parseOrders,
				"UserId", UserInfo.UserId, "PageIndex", 1, "PageSize", 10);
	}

	private MyOrderActivity open() {
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		// `idle` lets the first page's request finish before callers look at the list.
		idle();
		return a;
	}

	/** Scrolls to the last row (from the top, so the list sees it reach the end anew). */
	private static void scrollToEnd(ListView lv) {
		// Going to the top first makes the jump to the last row count as reaching the end again,
		// which fires the next page load.
		ShadowToast.reset();
		lv.setSelection(0);
		idle();
		lv.setSelection(lv.getCount() - 1);
		idle();
	}

	@Test
	public void ordersPageAndOpenDetailAndLogistics() {
		login("13800138000", "123456");
		placeOrders(6);
		MyOrderActivity a = open();
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.a_my_order_list)).getRefreshableView();
		// Six orders exist, but the first page holds five.
		waitFor(() -> lv.getCount() == 5);
		MyOrders newest = orders().get(0);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals(String.format(app.getString(R.string.order_format), newest.id),
				((TextView) row.findViewById(R.id.i_my_order_tv_number)).getText().toString());
		// One child view per drug in the order; `placeOrders` puts one drug in each.
		assertEquals(1, ((ViewGroup) row.findViewById(R.id.i_my_order_lay_fc)).getChildCount());

		// The first scroll fetches the sixth order. The second asks for a page that is empty,
		// which gives the end-of-data toast and leaves six rows.
		scrollToEnd(lv);
		waitFor(() -> lv.getCount() == 6);
		scrollToEnd(lv);
		waitFor(() -> app.getString(R.string.data_loading_finish).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(6, lv.getCount());

		// The row built from the adapter still carries its click handlers, so the taps start
		// activities from `a`.
		row.findViewById(R.id.i_my_order_btn_detail).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(newest.id, detail.getStringExtra("Id"));
		row.findViewById(R.id.i_my_order_btn_logistics).performClick();
		// Because the detail intent was already consumed, this reads only the logistics start.
		Intent logistics = shadowOf(a).getNextStartedActivity();
		assertEquals(LogisticsDetailActivity.class.getName(), logistics.getComponent().getClassName());
		assertEquals(newest.companyCode, logistics.getStringExtra("company"));
		assertEquals(newest.orderNum, logistics.getStringExtra("code"));
		assertEquals(newest.companyName, logistics.getStringExtra("company_name"));
	}

	@Test
	public void orderDetailShowsReceiverAndItems() {
		login("13800138000", "123456");
		SureOrderTest.addToCart(app, "4", 2);
		SureOrderTest.addToCart(app, "6", 1);
		List<Order> cart = SureOrderTest.cart(app);
		// The cart holds two entries (quantities 2 and 1). Their ids are joined with a comma, so
		// both go into one order.
		SureOrderTest.call(app, "UserOrder_AddOrUpdate", ResponseParser::parseStatus, "UserId", UserInfo.UserId, "OrderId", "0",
				"AddressId", "1", "Items", cart.get(0).id + "," + cart.get(1).id);
		OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent(app, OrderDetailActivity.class).putExtra("Id", orders().get(0).id)).setup().get();
		idle();
		assertEquals("收货人：小中", SureOrderTest.text(a, R.id.a_order_detail_tv_name));
		assertEquals("联系电话：13800138000", SureOrderTest.text(a, R.id.a_order_detail_tv_tel));
		assertEquals("收货地址：广东省中山市石岐区孙文中路100号", SureOrderTest.text(a, R.id.a_order_detail_tv_address));
		ViewGroup items = a.findViewById(R.id.a_order_detail_my_fc);
		assertEquals(2, items.getChildCount());
		// The first item shows its quantity 2 as "×2".
		assertEquals("×2", ((TextView) items.getChildAt(0).findViewById(R.id.v_fc_tv_number)).getText().toString());
	}

	/** ListCallback: an empty first page clears and says no data; an empty next page steps the page back; reload replaces. */
	@Test
	public void listCallbackReplaceAppendAndNoMore() {
		login("13900139000", "654321");
		// This account has no orders, so the empty first page clears the list and shows the
		// no-data toast.
		MyOrderActivity none = open();
		assertEquals(app.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((PullToRefreshListView) none.findViewById(R.id.a_my_order_list)).getRefreshableView().getCount());

		login("13800138000", "123456");
		placeOrders(6);
		MyOrderActivity a = open();
		PullToRefreshListView pull = a.findViewById(R.id.a_my_order_list);
		ListView lv = pull.getRefreshableView();
		scrollToEnd(lv);
		waitFor(() -> lv.getCount() == 6);
		scrollToEnd(lv);
		waitFor(() -> app.getString(R.string.data_loading_finish).equals(ShadowToast.getTextOfLatestToast()));
		// five new orders push the oldest onto page 3: the page asked again after "no more" is 3, not 4
		placeOrders(5);
		scrollToEnd(lv);
		waitFor(() -> lv.getCount() == 7);
		// A refresh reloads page one and replaces the seven rows with five.
		pull.startRefresh();
		waitFor(() -> !pull.isRefreshing() && lv.getCount() == 5);
	}

	private static <T extends Parcelable> T roundTrip(T value) {
		Parcel p = Parcel.obtain();
		// `writeParcelable` stores the class name and then the data. Resetting the position to 0
		// is needed before reading, and the class's loader lets the creator be found.
		p.writeParcelable(value, 0);
		p.setDataPosition(0);
		return p.readParcelable(value.getClass().getClassLoader());
	}

	/** The beans the screens pass in intents (Address) and the order beans, through a Parcel. */
	@Test
	public void parcelRoundTrips() {
		login("13800138000", "123456");
		SureOrderTest.addToCart(app, "2", 2);
		Order item = roundTrip(SureOrderTest.cart(app).get(0));
		// Text, description, quantity and the checked flag all survive the trip.
		assertEquals("男用避孕套（超薄型）|避孕套|2|true", item.text + "|" + item.desc + "|" + item.number + "|" + item.isChecked);
		SureOrderTest.call(app, "UserOrder_AddOrUpdate", ResponseParser::parseStatus, "UserId", "1", "OrderId", "0", "AddressId", "1", "Items", item.id);
		MyOrders o = orders().get(0), b = roundTrip(o);
		// The scalar fields are compared as one concatenated string.
		assertEquals(o.id + o.state + o.companyName + o.companyCode + o.orderNum, b.id + b.state + b.companyName + b.companyCode + b.orderNum);
		assertEquals(o.list.get(0).id + o.list.get(0).head, b.list.get(0).id + b.list.get(0).head);
		assertEquals(2, b.list.get(0).number);

		// Fetches the logistics of the order just read, using its company code and number, then
		// parcels the result.
		Logistic l = roundTrip((Logistic) SureOrderTest.call(app, "GetOrderLogistics", ResponseParser::parseLogistic,
				"ExpressCompany", o.companyCode, "ExpressNumber", o.orderNum));
		assertEquals(2, l.list.size());
		assertEquals("true", l.text);
		Bean last = l.list.get(1);
		assertTrue(last.desc.contains("仓库正在备货") && last.text.length() > 0);

		@SuppressWarnings("unchecked")
		Address a = ((List<Address>) SureOrderTest.call(app, "UserAddress_GetList", ResponseParser::parseAddresses, "UserId", "1")).get(0);
		// Setting `isChoose` before the trip checks that flag's own path through the Parcel,
		// alongside `isDefault` from the server.
		a.isChoose = true;
		Address c = roundTrip(a);
		assertEquals(a.id + a.name + a.tel + a.desc + a.ZipCode + a.ProvinceId + a.Province + a.CityId + a.City + a.AreaId + a.Area,
				c.id + c.name + c.tel + c.desc + c.ZipCode + c.ProvinceId + c.Province + c.CityId + c.City + c.AreaId + c.Area);
		assertTrue(c.isDefault && c.isChoose);
		// A fresh `Address` reads back with `isDefault` still false.
		assertFalse(roundTrip(new Address()).isDefault); // a flag never set
	}
}
