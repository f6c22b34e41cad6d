/*
 * Checks the registration form, which is reached from the login screen. `submit` fills the four
 * text fields, taps submit and returns the toast. The calls walk the checks in their order: phone,
 * password length, repeat match, nickname, area. The area is then chosen on three wheels, a taken
 * phone is refused, and a new account is created. Its result passes back through login, and the
 * account's profile is read by logging in as it.
 */
package calvelia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.calvelia.yyy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import calvelia.com.bean.UserInfo;
import wheelview.WheelView;

public class RegisterTest extends AppTest {

	private RegisterActivity activity;

	/**
	 * `idle` lets any request finish so that the returned toast is the reply to this tap.
	 */
	private String submit(String phone, String pwd, String sure, String nickname) {
		LoginTest.type(activity, R.id.a_register_edt_phone, phone);
		LoginTest.type(activity, R.id.a_register_edt_input_pwd, pwd);
		LoginTest.type(activity, R.id.a_register_edt_sure_pwd, sure);
		LoginTest.type(activity, R.id.a_register_edt_nickname, nickname);
		activity.findViewById(R.id.btnmore).performClick();
		idle();
		return LoginTest.toast();
	}

	@Test
	public void registerChecksInOrderThenCreatesUser() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.a_login_tv_register).performClick();
		// `peekNextStartedActivity` reads the intent without consuming it, so the later
		// `getNextStartedActivity` can still pair the result.
		activity = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).peekNextStartedActivity()).setup().get();

		assertEquals(app.getString(R.string.error_input_phone), submit("", "", "", ""));
		// A two-character password fails the length check. Each following call fixes the field
		// that failed before.
		assertEquals(app.getString(R.string.error_pwd_input), submit("13700137000", "ab", "", ""));
		assertEquals(app.getString(R.string.error_input_twice), submit("13700137000", "abc123", "abc12", ""));
		assertEquals(app.getString(R.string.error_input_username), submit("13700137000", "abc123", "abc123", ""));
		assertEquals(app.getString(R.string.error_select_area), submit("13700137000", "abc123", "abc123", "小新"));

		// 广东省 / 深圳市 / its third district
		activity.findViewById(R.id.a_register_edt_area).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.d_province_wheel)).setCurrentItem(2);
		((WheelView) picker.findViewById(R.id.d_city_wheel)).setCurrentItem(1);
		// Province is at index 2 and city at index 1. The district is clicked at index 2 and its
		// name read back rather than written in.
		WheelView districts = picker.findViewById(R.id.d_area_wheel);
		shadowOf(districts).performItemClick(2);
		String district = (String) districts.getItemAtPosition(2);
		picker.findViewById(R.id.d_picker_btn_sure).performClick();
		assertFalse(picker.isShowing());
		assertEquals("广东省深圳市" + district, ((TextView) activity.findViewById(R.id.a_register_edt_area)).getText().toString());

		// the backend refuses a phone already registered
		assertEquals("该手机号已注册", submit("13800138000", "abc123", "abc123", "小新"));
		assertFalse(activity.isFinishing());

		assertEquals(app.getString(R.string.error_register_success), submit("13700137000", "abc123", "abc123", "小新"));
		assertTrue(activity.isFinishing());
		// Success finishes the form with code 10000. Handing that to login makes login finish with
		// the same code.
		assertEquals(10000, shadowOf(activity).getResultCode());
		shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), 10000, null);
		assertTrue(login.isFinishing());
		assertEquals(10000, shadowOf(login).getResultCode());

		// With `UserId` cleared, the profile values below can come only from logging in as the new
		// account.
		UserInfo.UserId = null;
		login("13700137000", "abc123");
		assertEquals("小新", UserInfo.NickName);
		assertEquals("广东省", UserInfo.Province);
		assertEquals("深圳市", UserInfo.City);
		assertEquals(district, UserInfo.Area);
	}

	@Test
	public void ruleLinkOpensRules() {
		activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The rule link starts `RegisterRuleActivity`, which is built from that exact intent.
		activity.findViewById(R.id.a_register_tv_rule).performClick();
		RegisterRuleActivity rules = Robolectric.buildActivity(RegisterRuleActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals(app.getString(R.string.register_rules), ((TextView) rules.findViewById(R.id.title)).getText().toString());
	}
}
