/*
 * Tests the order confirmation screen end to end through the app's own request layer. Setup fills
 * the cart and adds an address; the screen's rows can then be checked and unchecked, and
 * submissions are refused when nothing is chosen, when too many units are chosen or when there is
 * no address. A second address is picked through ChoseAddressActivity, an order is placed, and a
 * cart row is deleted. `call` wraps RequestTask and ResponseCallback with a parser the caller
 * chooses and returns whatever `onResult` received once the main looper is idle; `addToCart` and
 * `cart` build on the same layer. The tests log in first because UserInfo.UserId is sent with each
 * request.
 */
package calvelia.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calvelia.yyy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.List;
import java.util.function.Function;

import calvelia.com.bean.MyOrders;
import calvelia.com.bean.Order;
import calvelia.com.bean.UserInfo;
import calvelia.com.net.ResponseParser;
import calvelia.com.net.request.ObjectCallback;
import calvelia.com.net.request.RequestParams;
import calvelia.com.net.request.RequestTask;
import calvelia.com.net.request.ResponseCallback;

public class SureOrderTest extends AppTest {

	/** Adds to the cart through the app's own add-to-cart request. */
	static void addToCart(Context c, String drugId, int count) {
		// Only the add-to-cart request's effect on the server matters here, so its result is
		// ignored; idling lets the request finish before the next step.
		new ObjectCallback(c) {
			@Override
			public void onResult(Object obj) {
			}
		}.request(drugId, count);
		idle();
	}

	/** Calls a form method through the app's request layer; keys and values alternate. */
	static Object call(Context c, String method, Function<InputStream, Object> parser, Object... kv) {
		// The result lives in a one-element array so the anonymous callback can write it.
		Object[] out = {null};
		RequestParams p = new RequestParams();
		// Keys and values alternate; an odd count throws at `kv[i + 1]`.
		for (int i = 0; i < kv.length; i += 2) {
			p.put((String) kv[i], kv[i + 1]);
		}
		new RequestTask(c, false).requestService(method, p, new ResponseCallback(c, false) {
			@Override
			public Object parseStream(InputStream is) {
				return parser.apply(is);
			}

			@Override
			public void onResult(Object result) {
				out[0] = result;
			}
		});
		// Idling runs the request and its callback. If `onResult` never ran, null is returned.
		idle();
		return out[0];
	}

	@SuppressWarnings("unchecked")
	static List<Order> cart(Context c) {
		return (List<Order>) call(c, "UserOrder_ShoppingcarGet", ResponseParser::parseOrderItems, "UserId", UserInfo.UserId);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private SureOrderActivity open() {
		SureOrderActivity a = Robolectric.buildActivity(SureOrderActivity.class).setup().get();
		idle();
		return a;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void checkPickAddressSubmitAndDelete() {
		login("13800138000", "123456");
		// Drugs 1, 3 and 5 with counts 2, 1 and 1 make three rows and four units in all.
		addToCart(app, "1", 2);
		addToCart(app, "3", 1);
		addToCart(app, "5", 1);
		// AddressId "0" adds a new, non-default address under a second name; the screen starts
		// with the user's default address, and the picker later switches to this one.
		call(app, "UserAddress_AddorUpdate", ResponseParser::parseStatus, "AddressId", "0",
				"UserId", UserInfo.UserId, "Address", "广东省中山市东区中山四路1号", "UserName", "小红", "Phone", "13700137000",
				"ZipCode", "528400", "IsDefault", "0");
		SureOrderActivity a = open();
		ViewGroup rows = a.findViewById(R.id.a_sure_order_lv);
		assertEquals(3, rows.getChildCount());
		assertEquals("男用避孕套（标准型）", ((TextView) rows.getChildAt(0).findViewById(R.id.i_order_tv_name)).getText().toString());
		assertEquals("小中", text(a, R.id.a_sure_order_tv_name));

		// a row unchecked by hand, all checked again: the row's next tap unchecks it once more
		rows.getChildAt(2).performClick();
		a.findViewById(R.id.a_sure_order_lay_checkbox).performClick();
		rows.getChildAt(2).performClick();
		assertEquals(2, a.checkedOrders.size());
		rows.getChildAt(2).performClick();
		assertEquals(3, a.checkedOrders.size());

		// nothing checked, then 4 units: both refused
		a.findViewById(R.id.a_sure_order_lay_checkbox).performClick();
		a.findViewById(R.id.btnmore).performClick();
		assertEquals(app.getString(R.string.error_no_chose), ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.a_sure_order_lay_checkbox).performClick();
		a.findViewById(R.id.btnmore).performClick();
		assertEquals(app.getString(R.string.error_chose_num_limit), ShadowToast.getTextOfLatestToast());

		// another address through the picker
		a.findViewById(R.id.a_sure_order_lay_address).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		// The picker is opened for a result and passed the id of the address currently shown.
		assertEquals("1", pick.intent.getStringExtra("choseId"));
		ChoseAddressActivity chose = Robolectric.buildActivity(ChoseAddressActivity.class, pick.intent).setup().get();
		idle();
		shadowOf(((ListView) chose.findViewById(R.id.a_chose_address_lv))).performItemClick(1);
		chose.findViewById(R.id.btnmore).performClick();
		// The picker's result code and intent are fed back to the confirmation screen, as the
		// framework would do.
		shadowOf(a).receiveResult(pick.intent, shadowOf(chose).getResultCode(), shadowOf(chose).getResultIntent());
		assertEquals("小红", text(a, R.id.a_sure_order_tv_name));

		// 3 units (the last row unchecked) go through; the cart keeps the rest
		rows.getChildAt(2).performClick();
		a.findViewById(R.id.btnmore).performClick();
		idle();
		assertEquals(app.getString(R.string.error_sure_order), ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows.getChildCount());
		assertEquals("1", UserInfo.shopcarNum);
		assertEquals(10008, shadowOf(a).getResultCode());
		assertEquals(1, cart(app).size());
		MyOrders placed = ((List<MyOrders>) call(app, "UserOrder_GetList", ResponseParser::parseOrders, "UserId", UserInfo.UserId)).get(0);
		assertEquals(2, placed.list.size());
		// The order detail carries the name of the address that was picked.
		assertEquals("小红", ((MyOrders) call(app, "UserOrder_GetModel", ResponseParser::parseOrderDetail, "OrderId", placed.id)).text);

		rows.getChildAt(0).findViewById(R.id.i_order_del).performClick();
		// Deletion goes through a confirm dialog. Afterwards the screen and the cart count are
		// empty, and the cart query returns null rather than an empty list.
		ShadowDialog.getLatestDialog().findViewById(R.id.d_exit_login_btn_sure).performClick();
		idle();
		assertEquals(app.getString(R.string.error_del_success), ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows.getChildCount());
		assertEquals("0", UserInfo.shopcarNum);
		assertEquals(null, cart(app));
	}

	/** Without an address the order is refused before any request. */
	@Test
	public void submitWithoutAddressIsRefused() {
		// This user has added no address, so the screen shows the choose-address prompt and hides
		// the phone line.
		login("13900139000", "654321");
		addToCart(app, "2", 1);
		SureOrderActivity a = open();
		assertEquals(app.getString(R.string.chose_address), text(a, R.id.a_sure_order_tv_name));
		assertEquals(View.GONE, a.findViewById(R.id.a_sure_order_tv_tel).getVisibility());
		a.findViewById(R.id.btnmore).performClick();
		assertEquals(app.getString(R.string.error_chose_address), ShadowToast.getTextOfLatestToast());
		// The refused order leaves the cart untouched.
		assertEquals(1, cart(app).size());
	}
}
