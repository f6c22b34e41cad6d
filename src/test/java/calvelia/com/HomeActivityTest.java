/*
 * Exercises the home screen's five bottom tabs: their titles, their fragments, and the cart badge
 * that only the last tab shows. It also covers the back key's exit confirmation and the work that
 * the first window focus starts. That work is an uninstall prompt when a package named
 * calvelia.com is installed, plus a startup dialog. The dialog's continue button re-logs in from
 * stored credentials and leads to an update dialog, while its exit button closes every open
 * screen. title() and shown() read the header and the fragment in the content container. focused()
 * builds the screen with window focus so that the focus-time work runs.
 */
package calvelia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.calvelia.yyy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import calvelia.com.bean.UserInfo;
import calvelia.com.net.PrefsUtil;
import calvelia.com.net.request.ObjectCallback;
import calvelia.com.widget.StartupDialog;
import calvelia.com.widget.UpdateDialog;

public class HomeActivityTest extends AppTest {

	private static String title(HomeActivity home) {
		return ((TextView) home.findViewById(R.id.title)).getText().toString();
	}

	private static Object shown(HomeActivity home) {
		// Pending fragment transactions run first, so a tab switch that was just clicked is
		// already reflected in the container.
		home.getSupportFragmentManager().executePendingTransactions();
		return home.getSupportFragmentManager().findFragmentById(R.id.a_home_content);
	}

	@Test
	public void fiveTabsWithTitlesCartBadgeAndBackKeyAsks() {
		login("13800138000", "123456");
		// Adds two of drug 3 directly, then clears UserId and logs in again so the login reply
		// carries the cart units the badge shows. The one-element array lets the anonymous
		// callback hand its result out, because a captured local must stay effectively final.
		Object[] added = new Object[1];
		new ObjectCallback(app) {
			@Override
			public void onResult(Object result) {
				added[0] = result;
			}
		}.request("3", 2);
		waitFor(() -> added[0] != null);
		UserInfo.UserId = null;
		login("13800138000", "123456"); // the login reply carries the cart's units
		// With the city set to the zhongshan string, the first tab's title is
		// zhongshan_application_info.
		UserInfo.City = app.getString(R.string.zhongshan);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TextView badge = home.findViewById(R.id.a_base_tv_shop_number);
		View cart = home.findViewById(R.id.a_base_lay_shop_car);

		assertEquals(app.getString(R.string.zhongshan_application_info), title(home));
		assertTrue(shown(home) instanceof ShakeFragment);
		assertEquals(View.GONE, cart.getVisibility());
		Class<?>[] fragments = { ShakeFragment.class, EmptyFragment.class, EmptyFragment.class,
				ContraceptiveListFragment.class, MineFragment.class };
		int[] titles = { R.string.zhongshan_application_info, R.string.publicity_training2,
				R.string.consultation_answer2, R.string.free_contraceptives, R.string.mine };
		// Tab views use ids 0 to 4, so findViewById(i) reaches tab i. Walking from 4 down to 0
		// starts with a real switch away from the initial tab 0 and ends back on it.
		for (int i = 4; i >= 0; i--) {
			home.findViewById(i).performClick();
			idle();
			assertEquals(app.getString(titles[i]), title(home));
			assertEquals(fragments[i], shown(home).getClass());
			assertTrue(home.findViewById(i).isSelected());
			// Only tab 4 makes the cart area visible, and its badge shows 2, the units added
			// above.
			assertEquals(i == 4 ? View.VISIBLE : View.GONE, cart.getVisibility());
			if (i == 4) {
				assertEquals(View.VISIBLE, badge.getVisibility());
				assertEquals("2", badge.getText().toString());
			}
		}

		// back: asks first; cancel keeps the app, confirm closes it
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			// Back is sent as a down event followed by an up event. The dialog must be showing and
			// the home screen still open before a button is chosen.
			home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			idle();
			AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(ask.isShowing());
			assertEquals(app.getString(R.string.str_Exit), shadowOf(ask).getMessage().toString());
			assertFalse(home.isFinishing());
			// The negative button runs first and the positive second. This order matters, because
			// the second pass's not-finishing check relies on the first pass having cancelled.
			ask.getButton(button).performClick();
			idle();
			assertFalse(ask.isShowing());
		}
		assertTrue(home.isFinishing());
	}

	private HomeActivity focused() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true).get();
		idle();
		return home;
	}

	@Test
	public void firstFocusAsksToUninstallOldAppThenStartReLogsInAndChecksUpdate() {
		// Installing a package named calvelia.com and storing a phone and password sets up both
		// focus-time branches. The first is an ACTION_DELETE intent for that package, shown with
		// the hava_old_version toast. The second is a stored login, used once the startup dialog
		// is continued.
		PackageInfo old = new PackageInfo();
		old.packageName = "calvelia.com";
		old.applicationInfo = new ApplicationInfo();
		old.applicationInfo.packageName = "calvelia.com";
		shadowOf(app.getPackageManager()).installPackage(old);
		PrefsUtil.putString("phone", "13900139000");
		PrefsUtil.putString("password", "654321");

		HomeActivity home = focused();
		Intent uninstall = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:calvelia.com", uninstall.getDataString());
		assertEquals(app.getString(R.string.hava_old_version), ShadowToast.getTextOfLatestToast());

		Dialog startup = ShadowDialog.getLatestDialog();
		assertTrue(startup instanceof StartupDialog && startup.isShowing());
		startup.findViewById(R.id.d_tips_btn_go_on).performClick();
		// Continuing logs in as user 2 from the stored credentials and then shows UpdateDialog.
		// The wait covers both, since neither is done when the click returns.
		waitFor(() -> UserInfo.isLogin() && ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		assertEquals("2", UserInfo.UserId);
		assertEquals("阿梅", UserInfo.NickName);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void startWithoutStoredLoginStaysLoggedOutAndExitClosesEveryScreen() {
		// A StartActivity is opened first so that exit can be shown to close it too. With nothing
		// stored, no uninstall intent is started and the user stays logged out.
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		HomeActivity home = focused();
		assertNull(shadowOf(home).getNextStartedActivity());
		// no old app: no uninstall prompt; exit closes every open screen
		ShadowDialog.getLatestDialog().findViewById(R.id.d_tips_btn_exit).performClick();
		assertTrue(home.isFinishing());
		assertTrue(start.isFinishing());
		assertFalse(UserInfo.isLogin());
	}
}
