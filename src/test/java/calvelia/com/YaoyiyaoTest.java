/*
 * Covers the shake screen from launch. The agreement dialog shows first, and agreeing leads to an
 * update dialog that is dismissed. A sensor shake or the shake button then starts the animation
 * and the sound. Once the sound's time has passed on the main looper, the result list starts with
 * the launch position and city. Classes in calvelia.com.sensor are instrumented by Robolectric for
 * these tests.
 */
package calvelia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.os.Looper;

import com.calvelia.yyy.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import calvelia.com.base.BaseWebActivity;
import calvelia.com.widget.AgreementDialog;
import calvelia.com.widget.UpdateDialog;

@Config(instrumentedPackages = "calvelia.com.sensor")
public class YaoyiyaoTest extends AppTest {

	private Yaoyiyao launch() {
		String shanghai = app.getString(R.string.default_string);
		return (Yaoyiyao) ShakeTest.launchAt(app, 31.23, 121.47, shanghai, shanghai);
	}

	@Test
	public void agreeChecksUpdateThenShakeOrButtonOpensResults() {
		Sensor sensor = ShakeTest.device(app);
		Yaoyiyao yao = launch();
		AgreementDialog agreement = (AgreementDialog) ShadowDialog.getLatestDialog();
		assertTrue(agreement.isShowing());
		agreement.agreeButton.performClick();
		// waitFor polls until the update dialog is the newest one, since it does not appear at
		// once after the agree click.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.d_update_id_ignore).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		ShakeTest.shake(app, sensor);
		assertNotNull(yao.findViewById(R.id.iv_shake).getAnimation());
		assertTrue(yao.shakePlayer.isPlaying());
		// Advancing the main looper by SOUND_MS runs the delayed start of the result screen.
		// Without it, no activity would have been started yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ShakeTest.SOUND_MS));
		Intent result = shadowOf(yao).getNextStartedActivity();
		assertEquals(Yaoresult.class.getName(), result.getComponent().getClassName());
		// The extras carry the launch position unchanged: 31.23 and 121.47, compared with a
		// tolerance of 1e-9.
		assertEquals(31.23, result.getDoubleExtra("currentLati", 0), 1e-9);
		assertEquals(121.47, result.getDoubleExtra("currentLng", 0), 1e-9);
		assertEquals(app.getString(R.string.default_string), result.getStringExtra("currentCity"));

		yao.findViewById(R.id.btnShake).performClick();
		yao.findViewById(R.id.btnShake).performClick(); // ignored while the sound plays
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ShakeTest.SOUND_MS));
		assertEquals(Yaoresult.class.getName(), shadowOf(yao).getNextStartedActivity().getComponent().getClassName());
		// Null here proves that two clicks within one sound started only one result screen.
		assertNull(shadowOf(yao).getNextStartedActivity());
	}

	@Test
	public void privacyLinkAndDisagreeExits() {
		Yaoyiyao yao = launch();
		yao.findViewById(R.id.a_tv_private).performClick();
		Intent web = shadowOf(yao).getNextStartedActivity();
		assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
		// The privacy link works while the agreement dialog is open, and the web screen receives
		// the privacy string as its title extra.
		assertEquals(app.getString(R.string.privacy2), web.getStringExtra("title"));
		((AgreementDialog) ShadowDialog.getLatestDialog()).disagreeButton.performClick();
		// Disagreeing finishes the shake screen.
		assertTrue(yao.isFinishing());
	}
}
