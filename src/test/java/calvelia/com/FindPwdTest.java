/*
 * Drives password recovery end to end, starting from the login screen's forgot-password link. It
 * tries the code request for an unknown phone and a known one, and runs the resend countdown out
 * on the main looper's clock. submit() then walks through each refusal before a correct code and
 * new password finish the screen. The stored password and a fresh login confirm that the change
 * reached both the preferences and the backend. The activity field is assigned once inside the
 * test and read by submit(), so submit() may only run after that assignment.
 */
package calvelia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.calvelia.yyy.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import calvelia.com.bean.UserInfo;
import calvelia.com.net.PrefsUtil;

public class FindPwdTest extends AppTest {

	private FindPwdActivity activity;

	/**
	 * Types into all three fields, clicks the button, lets the queued work settle, and returns the
	 * latest toast text. If an attempt shows no toast, the value is whatever toast was shown
	 * before it.
	 */
	private String submit(String code, String pwd, String sure) {
		LoginTest.type(activity, R.id.a_find_pwd_edt_code, code);
		LoginTest.type(activity, R.id.a_find_pwd_edt_input_pwd, pwd);
		LoginTest.type(activity, R.id.a_find_pwd_edt_sure_pwd, sure);
		activity.findViewById(R.id.btnmore).performClick();
		idle();
		return LoginTest.toast();
	}

	@Test
	public void smsCodeCountdownThenNewPassword() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.a_login_tv_forget_pwd).performClick();
		// The screen is built from the intent the login link queued, so any extras the link adds
		// come with it; peek leaves that intent in the queue.
		activity = Robolectric.buildActivity(FindPwdActivity.class, shadowOf(login).peekNextStartedActivity()).setup().get();
		TextView getCode = activity.findViewById(R.id.a_find_pwd_tv_get_code);

		// not registered: the server's message, no countdown
		LoginTest.type(activity, R.id.a_find_pwd_edt_phone, "13700137000");
		getCode.performClick();
		idle();
		assertEquals("该手机号未注册", LoginTest.toast());
		assertEquals(app.getString(R.string.get_code), getCode.getText().toString());

		LoginTest.type(activity, R.id.a_find_pwd_edt_phone, "13800138000");
		getCode.performClick();
		idle();
		// A known phone gets the error_send_msg toast, and the backend now holds a code for that
		// number, which is read back so the real code can be submitted later.
		assertEquals(app.getString(R.string.error_send_msg), LoginTest.toast());
		String code = server.smsCode("13800138000");
		assertNotNull(code);
		// One second lets the first tick show. The label must then be 5 and one more digit,
		// followed by count_tips_format with its first two characters dropped, for example "59"
		// plus that remainder.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		String label = getCode.getText().toString();
		assertTrue(label, label.matches("5\\d" + app.getString(R.string.count_tips_format).substring(2)));
		assertFalse(getCode.isClickable());
		// Sixty more seconds outlasts the whole countdown, so the label returns to get_code and
		// the view is clickable again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(app.getString(R.string.get_code), getCode.getText().toString());
		assertTrue(getCode.isClickable());

		// Each of these four refusals, in turn an empty code, a five-digit code, a two-character
		// password and a mismatched confirmation, is answered with an app string. The wrong
		// six-digit code below is answered with the server's own text.
		assertEquals(app.getString(R.string.error_input_verification), submit("", "abcd", "abcd"));
		assertEquals(app.getString(R.string.error_input_verification_fail_info), submit("12345", "abcd", "abcd"));
		assertEquals(app.getString(R.string.error_pwd_input), submit(code, "ab", "ab"));
		assertEquals(app.getString(R.string.error_input_twice), submit(code, "abcd", "abce"));
		// Picks a code sure to differ from the real one: 000000, unless the real code is 000000,
		// in which case 111111.
		String wrong = code.equals("000000") ? "111111" : "000000";
		assertEquals("验证码错误或已过期", submit(wrong, "abcd", "abcd"));
		assertFalse(activity.isFinishing());

		// The accepted submit finishes the screen with result 10000 and stores the new password,
		// and logging in with it yields user id 1.
		submit(code, "abcd", "abcd");
		assertTrue(activity.isFinishing());
		assertEquals(10000, shadowOf(activity).getResultCode());
		assertEquals("abcd", PrefsUtil.getString("password"));
		login("13800138000", "abcd");
		assertEquals("1", UserInfo.UserId);
	}
}
