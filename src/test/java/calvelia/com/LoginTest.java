/*
 * Covers LoginActivity. It checks phone validation, a wrong password, and a successful login that
 * finishes with result 10000, sets UserInfo.UserId, and stores the password and phone for the next
 * screen. It also checks that the "flag" extra makes a login open HomeActivity, and that the links
 * open password recovery, registration and the privacy page. type() and toast() are static and are
 * reused by other tests to fill an EditText and to read the latest toast.
 */
package calvelia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.calvelia.yyy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import calvelia.com.base.BaseWebActivity;
import calvelia.com.bean.UserInfo;
import calvelia.com.net.PrefsUtil;

public class LoginTest extends AppTest {

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Returns the latest toast ever shown, so after a step that shows none it still holds an
	 * earlier message.
	 */
	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Builds a fresh screen, types both fields, clicks login, and idles so the reply's toast can
	 * be read.
	 */
	private LoginActivity loginWith(String phone, String pwd) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(activity, R.id.a_login_edt_username, phone);
		type(activity, R.id.a_login_edt_pwd, pwd);
		activity.findViewById(R.id.a_login_btn).performClick();
		idle();
		return activity;
	}

	@Test
	public void loginStoresCredentialsAndReturns10000() {
		// A ten-digit phone is refused with the phone toast and the screen stays open. A wrong
		// password gets error_login.
		LoginActivity bad = loginWith("1380013800", "123456");
		assertEquals(app.getString(R.string.error_input_phone), toast());
		assertFalse(bad.isFinishing());

		loginWith("13800138000", "999999");
		assertEquals(app.getString(R.string.error_login), toast());

		LoginActivity ok = loginWith("13800138000", "123456");
		// Success finishes the screen only after the reply, so the check waits for that finish
		// before reading the toast, result and stored values.
		waitFor(ok::isFinishing);
		assertEquals(app.getString(R.string.error_login_success), toast());
		assertEquals(10000, shadowOf(ok).getResultCode());
		assertEquals("1", UserInfo.UserId);
		assertEquals("123456", PrefsUtil.getString("password"));
		// the next login screen offers the stored phone
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13800138000", ((EditText) again.findViewById(R.id.a_login_edt_username)).getText().toString());
	}

	@Test
	public void fromHomeLoginOpensHome() {
		// With "flag" true, a successful login as user 2 starts HomeActivity as it finishes.
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
				new Intent(app, LoginActivity.class).putExtra("flag", true)).setup().get();
		type(activity, R.id.a_login_edt_username, "13900139000");
		type(activity, R.id.a_login_edt_pwd, "654321");
		activity.findViewById(R.id.a_login_btn).performClick();
		waitFor(activity::isFinishing);
		assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("2", UserInfo.UserId);
	}

	@Test
	public void linksOpenTheirScreens() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.findViewById(R.id.a_login_tv_forget_pwd).performClick();
		// The forgot-password link starts for result, and the get call consumes that intent. For
		// register, peek reads request code 1000 without consuming, and getNextStartedActivity
		// then takes the same intent. The privacy link opens BaseWebActivity with a title extra
		// and a url extra ending in private.html.
		assertEquals(FindPwdActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
		activity.findViewById(R.id.a_login_tv_register).performClick();
		assertEquals(1000, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
		assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.a_login_tv_private).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(app.getString(R.string.privacy2), web.getStringExtra("title"));
		assertTrue(web.getStringExtra("url").endsWith("private.html"));
	}
}
