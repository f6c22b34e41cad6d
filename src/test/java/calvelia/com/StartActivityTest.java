/*
 * Tests the start screen's path through the user agreement, the permission request and the
 * location step. The agreement dialog has a privacy link and agree and disagree buttons; agreeing
 * stores a preference flag, which later launches check. After the permissions, a fix is geocoded
 * into a province and city, which decide whether HomeActivity or Yaoyiyao opens, and locating
 * retries while no fix exists. `placeAt` seeds the shadow location manager's last GPS fix and the
 * geocoder's answer. `launch` builds, focuses and idles the activity. `launchAgreed` stores the
 * flag and grants the permissions first, so only locating remains.
 */
package calvelia.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.Spanned;

import com.baidu.location.LocationClient;
import com.calvelia.yyy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import calvelia.com.base.BaseWebActivity;
import calvelia.com.bean.UserInfo;
import calvelia.com.net.PermissionConstants;
import calvelia.com.net.PrefsUtil;
import calvelia.com.widget.AgreementDialog;
import calvelia.com.widget.PrivacySpan;

public class StartActivityTest extends AppTest {

	/** Puts a last known fix at the place, with the province and city the geocoder answers for it. */
	static void placeAt(Context app, double lat, double lng, String province, String city) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		// The fix is dated with the current clock, as a fresh fix would be.
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		Address a = new Address(Locale.CHINA);
		a.setAdminArea(province);
		a.setLocality(city);
		// The geocoder answers with one address; its admin area and locality carry the province
		// and city the app stores.
		shadowOf(LocationClient.getGeocoder(app)).setFromLocation(Arrays.asList(a));
	}

	private StartActivity launch() {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().windowFocusChanged(true).get();
		idle();
		return activity;
	}

	@Test
	public void agreementWithPrivacyLinkThenAgreeOrDisagree() {
		StartActivity activity = launch();
		AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		CharSequence text = dialog.contentText.getText();
		// The agreement text must hold exactly one privacy span, and it must cover the privacy
		// string itself.
		PrivacySpan[] spans = ((Spanned) text).getSpans(0, text.length(), PrivacySpan.class);
		assertEquals(1, spans.length);
		assertEquals(app.getString(R.string.privacy), text.subSequence(((Spanned) text).getSpanStart(spans[0]),
				((Spanned) text).getSpanEnd(spans[0])).toString());
		// Tapping the span opens the web screen titled with the privacy policy string.
		spans[0].onClick(dialog.contentText);
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(app.getString(R.string.privacy2), web.getStringExtra("title"));

		// Agreeing closes the dialog, stores `isAgreeLines` and moves on to the permission
		// request.
		dialog.agreeButton.performClick();
		assertFalse(dialog.isShowing());
		assertTrue(PrefsUtil.getPrefs().getBoolean("isAgreeLines", false));
		// agreed: the permissions are asked for next
		assertArrayEquals(PermissionConstants.PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

		// the next launch skips the agreement
		ShadowDialog.reset();
		launch();
		assertTrue(ShadowDialog.getLatestDialog() == null || !(ShadowDialog.getLatestDialog() instanceof AgreementDialog));

		// a fresh install where the user disagrees: the app closes
		PrefsUtil.getPrefs().edit().clear().commit();
		StartActivity second = launch();
		((AgreementDialog) ShadowDialog.getLatestDialog()).disagreeButton.performClick();
		// Disagreeing finishes the activity without storing the flag.
		assertTrue(second.isFinishing());
		assertFalse(PrefsUtil.getPrefs().getBoolean("isAgreeLines", false));
	}

	private StartActivity launchAgreed() {
		PrefsUtil.getPrefs().edit().putBoolean("isAgreeLines", true).commit();
		shadowOf(app).grantPermissions(PermissionConstants.PERMISSIONS);
		return launch();
	}

	@Test
	public void locatedInGuangdongOpensHome() {
		placeAt(app, 22.517, 113.392, "广东省", "中山市");
		StartActivity activity = launchAgreed();
		assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// The locating progress dialog was shown and then dismissed once the place was found.
		ProgressDialog locating = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.locating), shadowOf(locating).getMessage().toString());
		assertFalse(locating.isShowing());
		// The located coordinates and city are kept in UserInfo's static fields for later screens.
		assertEquals(22.517, UserInfo.Latitude, 1e-9);
		assertEquals("中山市", UserInfo.City);
	}

	@Test
	public void locatedInDefaultProvinceOpensYaoyiyao() {
		// The default string as the province sends the user to Yaoyiyao instead of home.
		placeAt(app, 31.23, 121.47, app.getString(R.string.default_string), app.getString(R.string.default_string));
		StartActivity activity = launchAgreed();
		assertEquals(Yaoyiyao.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(121.47, UserInfo.Longitude, 1e-9);
	}

	@Test
	public void permissionsDeniedCloses() {
		PrefsUtil.getPrefs().edit().putBoolean("isAgreeLines", true).commit();
		StartActivity activity = launch();
		assertArrayEquals(PermissionConstants.PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		int[] results = new int[PermissionConstants.PERMISSIONS.length];
		// Every result is 0, which is PERMISSION_GRANTED, except the third; one denial is enough
		// to toast and close.
		results[2] = PackageManager.PERMISSION_DENIED;
		activity.onRequestPermissionsResult(1009, PermissionConstants.PERMISSIONS, results);
		assertEquals(app.getString(R.string.err_permissions_in_set), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noFixRelocatesUntilAFixComes() {
		// No `placeAt` here, so there is no last known fix: the screen toasts, switches the dialog
		// to relocating and starts nothing.
		StartActivity activity = launchAgreed();
		assertEquals(app.getString(R.string.locating_is_notaviable), ShadowToast.getTextOfLatestToast());
		ShadowProgressDialog dialog = shadowOf((ProgressDialog) ShadowDialog.getLatestDialog());
		assertEquals(app.getString(R.string.relocating), dialog.getMessage().toString());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		placeAt(app, 22.517, 113.392, "广东省", "中山市");
		// Once a fix exists, a second of main looper time is enough for the retry to find it and
		// open home.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
