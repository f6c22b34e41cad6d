/*
 * Drives the choose, manage and edit address screens under Robolectric and checks both what each
 * screen shows and what the backend stores afterwards. Setup and checks call the backend directly
 * through SureOrderTest.call with a ResponseParser method, bypassing the screens under test.
 * Screens started for a result are read from Robolectric's recorded intents. Their answer is
 * delivered with receiveResult followed by idle, so the reload it triggers has run. The manage and
 * edit screens set result code 10008 after a change, and the choose and manage screens reload
 * their list when they receive it.
 */
package calvelia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvelia.yyy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import calvelia.com.bean.Address;
import calvelia.com.bean.UserInfo;
import calvelia.com.net.ResponseParser;
import wheelview.WheelView;

public class AddressTest extends AppTest {

	/**
	 * Asks the backend on every call, so each use sees the current stored list. The cast is
	 * unchecked because call returns Object.
	 */
	@SuppressWarnings("unchecked")
	private List<Address> addresses() {
		return (List<Address>) SureOrderTest.call(app, "UserAddress_GetList", ResponseParser::parseAddresses, "UserId", UserInfo.UserId);
	}

	/**
	 * AddressId "0" and IsDefault "0" make each call add a new, non-default row. Calling it twice
	 * therefore gives the logged-in user three addresses in all.
	 */
	private void addSecond() {
		SureOrderTest.call(app, "UserAddress_AddorUpdate", ResponseParser::parseStatus, "AddressId", "0", "UserId", UserInfo.UserId,
				"Address", "上海市黄浦区南京东路1号", "UserName", "小蓝", "Phone", "13600136000", "ZipCode", "200001", "IsDefault", "0");
	}

	/**
	 * The idle after setup runs the list load queued while the screen started, so assertions see
	 * the loaded rows.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		T a = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return a;
	}

	/**
	 * Builds a fresh row view from the adapter instead of reading laid-out children, so any
	 * position can be read whether or not it is on screen.
	 */
	private static String row(ListView lv, int position, int id) {
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
	}

	@Test
	public void choseAddressPreselectsAndReturnsPick() {
		login("13800138000", "123456");
		addSecond();
		addSecond();
		// The list comes back in insertion order: the login's default address, then the two just
		// added.
		String second = addresses().get(1).id, third = addresses().get(2).id;
		// choseId marks the row whose address id matches; here it is the third, so only row 2
		// shows the tick.
		ChoseAddressActivity a = open(ChoseAddressActivity.class, new Intent(app, ChoseAddressActivity.class).putExtra("choseId", third));
		ListView lv = a.findViewById(R.id.a_chose_address_lv);
		assertEquals(3, lv.getCount());
		assertEquals(View.VISIBLE, lv.getAdapter().getView(2, null, lv).findViewById(R.id.i_chose_address_iv_chose).getVisibility());
		assertEquals(View.INVISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.i_chose_address_iv_chose).getVisibility());

		a.findViewById(R.id.a_chose_address_manage_btn).performClick();
		ShadowActivity.IntentForResult manage = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ManageAddressActivity.class.getName(), manage.intent.getComponent().getClassName());
		assertEquals(3, manage.intent.getParcelableArrayListExtra("list").size());

		// the chosen address is deleted there: back here, the first remaining one is chosen
		SureOrderTest.call(app, "UserAddress_Delete", ResponseParser::parseStatus, "AddressId", third);
		shadowOf(a).receiveResult(manage.intent, 10008, null);
		idle();
		assertEquals(2, lv.getCount());
		assertEquals(View.VISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.i_chose_address_iv_chose).getVisibility());

		// Picks the second address and confirms. The result intent carries that Address under
		// "Address" with RESULT_OK.
		shadowOf(lv).performItemClick(1);
		a.findViewById(R.id.btnmore).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(second, ((Address) shadowOf(a).getResultIntent().getParcelableExtra("Address")).id);
	}

	@Test
	public void choseAddressWithNoneRefusesSubmit() {
		login("13900139000", "654321");
		// This user has no stored addresses, hence the no_data toast, and choseId "0" matches
		// nothing.
		ChoseAddressActivity a = open(ChoseAddressActivity.class, new Intent(app, ChoseAddressActivity.class).putExtra("choseId", "0"));
		assertEquals(app.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
		// Confirming with nothing chosen shows error_chose_address and keeps the screen open.
		a.findViewById(R.id.btnmore).performClick();
		assertEquals(app.getString(R.string.error_chose_address), ShadowToast.getTextOfLatestToast());
		assertTrue(!a.isFinishing());
	}

	@Test
	public void manageAddressListsDeletesAddsAndEdits() {
		login("13800138000", "123456");
		addSecond();
		ManageAddressActivity a = open(ManageAddressActivity.class, new Intent(app, ManageAddressActivity.class));
		ListView lv = a.findViewById(R.id.a_manage_address_lv);
		assertEquals(2, lv.getCount());
		assertEquals("小蓝", row(lv, 1, R.id.i_manage_address_tv_name));

		// Deleting row 0, the default address, first asks for confirmation, and the request runs
		// only after the sure button. Afterwards UserInfo's default receiver has moved to the
		// remaining address "小蓝".
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.i_manage_iv_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.d_exit_login_btn_sure).performClick();
		idle();
		assertEquals(app.getString(R.string.error_del_success), ShadowToast.getTextOfLatestToast());
		assertEquals(1, lv.getCount());
		assertEquals(10008, shadowOf(a).getResultCode());
		assertEquals("小蓝", UserInfo.defaultReceiver);
		assertEquals(1, addresses().size());
		assertEquals("小蓝", addresses().get(0).name);

		// Add opens the edit screen with no extras at all. Tapping a row opens it with that
		// Address under "address".
		a.findViewById(R.id.a_manage_address_add_btn).performClick();
		ShadowActivity.IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(EditAddressActivity.class.getName(), add.intent.getComponent().getClassName());
		assertEquals(null, add.intent.getExtras());
		shadowOf(lv).performItemClick(0);
		ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("小蓝", ((Address) edit.intent.getParcelableExtra("address")).name);

		// the edit screen saved: the list reloads
		addSecond();
		// The backend gained a row before 10008 arrives, so the reload shows two rows.
		shadowOf(a).receiveResult(edit.intent, 10008, null);
		idle();
		assertEquals(2, lv.getCount());
	}

	@Test
	public void editAddressChecksInOrderThenSaves() {
		login("13900139000", "654321");
		EditAddressActivity a = open(EditAddressActivity.class, new Intent(app, EditAddressActivity.class));
		View save = a.findViewById(R.id.a_edit_address_btn_save);
		// Save checks the fields in a fixed order and stops at the first empty one, so an empty
		// form reports the area first.
		save.performClick();
		assertEquals(app.getString(R.string.error_input_area), ShadowToast.getTextOfLatestToast());

		// The wheel indices follow DatabaseHelper's table order. Province 2 is 广东省 after 北京市 and
		// 上海市; city 4 is 中山市 after 广州市, 深圳市, 珠海市 and 佛山市. District 1 comes out as 东区街道.
		a.findViewById(R.id.a_address_edt_area).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.d_province_wheel)).setCurrentItem(2);
		((WheelView) picker.findViewById(R.id.d_city_wheel)).setCurrentItem(4);
		((WheelView) picker.findViewById(R.id.d_area_wheel)).setCurrentItem(1);
		picker.findViewById(R.id.d_picker_btn_sure).performClick();
		assertEquals("广东省中山市东区街道", SureOrderTest.text(a, R.id.a_address_edt_area));

		// Each step holds a view id, the text to type, and the error string id (null means no
		// save). Ids are kept as strings so they fit one table. When an error is given, save is
		// pressed before typing and must show that error, which walks the checks in order: detail,
		// name, phone, email.
		String[][] steps = {{"" + R.id.a_address_edt_detail_address, "中山四路8号", "" + R.string.error_input_detail_address},
				{"" + R.id.a_address_edt_consignee_name, "阿梅", "" + R.string.error_input_name},
				{"" + R.id.a_address_edt_phone, "1390013900", "" + R.string.error_input_phone},
				{"" + R.id.a_address_edt_phone, "13900139000", null},
				{"" + R.id.a_address_edt_email, "528400", "" + R.string.error_input_email}};
		for (String[] step : steps) {
			if (step[2] != null) {
				save.performClick();
				assertEquals(app.getString(Integer.parseInt(step[2])), ShadowToast.getTextOfLatestToast());
			}
			((EditText) a.findViewById(Integer.parseInt(step[0]))).setText(step[1]);
		}
		// With every field filled, save sends the request. idle runs it, after which the screen
		// shows success, sets 10008 and finishes.
		save.performClick();
		idle();
		assertEquals(app.getString(R.string.error_submit_success), ShadowToast.getTextOfLatestToast());
		assertEquals(10008, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
		Address saved = addresses().get(0);
		assertEquals("广东省中山市东区街道中山四路8号", saved.desc);
		// The stored desc joins the picked area text with the detail, and AreaId and City come
		// from the picked wheels.
		assertEquals("442000002", saved.AreaId);
		assertEquals("中山市", saved.City);

		// editing keeps the area and sends only the detail
		EditAddressActivity e = open(EditAddressActivity.class, new Intent(app, EditAddressActivity.class).putExtra("address", saved));
		assertEquals("广东省中山市东区街道", SureOrderTest.text(e, R.id.a_address_edt_area));
		((EditText) e.findViewById(R.id.a_address_edt_detail_address)).setText("中山四路9号");
		e.findViewById(R.id.a_edit_address_btn_save).performClick();
		idle();
		assertEquals("中山四路9号", addresses().get(0).desc);
		assertEquals(1, addresses().size());
	}
}
