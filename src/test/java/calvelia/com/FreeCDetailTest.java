/*
 * Covers the free-contraceptive detail screen, opened with a drug id in the "id" extra. It checks
 * the name and maker loaded from the backend, the quantity stepper's bounds, the logged-out
 * add-to-cart detour through the login screen, and the cart badge that follows the server's
 * running total. open() builds the screen and waits for its load before any view is read. text()
 * reads a TextView under any root view. UserInfo.shopcarNum is static state shared across screens,
 * and the badge mirrors it.
 */
package calvelia.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvelia.yyy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import calvelia.com.bean.UserInfo;

public class FreeCDetailTest extends AppTest {

	/**
	 * Idles after setup so the detail request has answered before the caller reads the name and
	 * maker fields.
	 */
	private FreeCDetailActivity open(String id) {
		FreeCDetailActivity a = Robolectric.buildActivity(FreeCDetailActivity.class,
				new Intent(app, FreeCDetailActivity.class).putExtra("id", id)).setup().get();
		idle();
		return a;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void pickQuantityLogInAndAddToCart() {
		FreeCDetailActivity a = open("3");
		View root = a.getWindow().getDecorView();
		assertEquals("复方左炔诺孕酮片", text(root, R.id.a_fc_tv_name));
		assertEquals("生产厂家：华南制药有限公司", text(root, R.id.a_fc_tv_manufacturer));

		// Minus is refused at the starting count. After three plus clicks the count reads 3 and
		// the latest toast is the over-limit one, so 3 is the upper bound.
		a.findViewById(R.id.a_fc_btn_minus).performClick();
		assertEquals(app.getString(R.string.error_to_minus), ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 3; i++) {
			a.findViewById(R.id.a_fc_btn_plus).performClick();
		}
		assertEquals(app.getString(R.string.error_to_plus), ShadowToast.getTextOfLatestToast());
		assertEquals("3", text(root, R.id.a_fc_tv_number));

		// logged out: the prompt leads to the login screen, and a successful login retries the add
		a.findViewById(R.id.a_fc_btn_add_shopcar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.d_no_login_btn_login).performClick();
		ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		login("13800138000", "123456");
		shadowOf(a).receiveResult(login.intent, 10000, null);
		waitFor(() -> a.findViewById(R.id.a_fc_tv_shop_number).getVisibility() == View.VISIBLE);
		assertEquals("3", text(root, R.id.a_fc_tv_shop_number));

		// With items in the cart, the cart area starts SureOrderActivity for result with request
		// code 1.
		a.findViewById(R.id.a_fc_lay_shop_car).performClick();
		ShadowActivity.IntentForResult cart = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(SureOrderActivity.class.getName(), cart.intent.getComponent().getClassName());
		assertEquals(1, cart.requestCode);
	}

	/** ObjectCallback's add-to-cart: the server's total becomes the badge; a refusal shows the server's reason. */
	@Test
	public void addToCartTakesServerTotalOrReason() {
		// A logged-in user with an empty cart is refused at the cart area with error_no_order.
		login("13900139000", "654321");
		FreeCDetailActivity a = open("1");
		a.findViewById(R.id.a_fc_lay_shop_car).performClick();
		assertEquals(app.getString(R.string.error_no_order), ShadowToast.getTextOfLatestToast());
		SureOrderTest.addToCart(app, "2", 2); // added elsewhere: the server's total counts it
		a.findViewById(R.id.a_fc_btn_add_shopcar).performClick();
		idle();
		// The badge takes the server's total rather than a local sum: 2 units of drug 2 added
		// elsewhere, plus one add at the starting count of 1, plus one add at count 2, gives 2 + 1
		// + 2 = 5.
		a.findViewById(R.id.a_fc_btn_plus).performClick();
		a.findViewById(R.id.a_fc_btn_add_shopcar).performClick();
		idle();
		assertEquals("5", text(a.getWindow().getDecorView(), R.id.a_fc_tv_shop_number));
		assertEquals("5", UserInfo.shopcarNum);

		// Drug 99 is unknown, so the server's refusal is toasted. Neither the shared count nor the
		// new screen's badge moves off the earlier total of 5.
		FreeCDetailActivity missing = open("99");
		missing.findViewById(R.id.a_fc_btn_add_shopcar).performClick();
		idle();
		assertEquals("该药品不存在", ShadowToast.getTextOfLatestToast());
		assertEquals("5", UserInfo.shopcarNum);
		assertEquals("5", text(missing.getWindow().getDecorView(), R.id.a_fc_tv_shop_number));
	}
}
