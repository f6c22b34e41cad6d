/*
 * Tests shake handling at two levels. At the top, HomeActivity's ShakeFragment closes the startup
 * dialog, animates, plays a sound and vibrates, then opens the results screen with the located
 * place, or only toasts when offline. Underneath, ShakeDetector applies its speed threshold and
 * minimum interval. `device` must run before any screen or detector exists, so that an
 * accelerometer is there to register with and the shake sound can be prepared. `reading` moves the
 * clock forward before sending each event, so the detector sees exactly the given gap. `launchAt`
 * goes through StartActivity the way a user would and rebuilds the screen it starts.
 */
package calvelia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;

import com.calvelia.yyy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import calvelia.com.net.PermissionConstants;
import calvelia.com.net.PrefsUtil;
import calvelia.com.sensor.ShakeDetector;

/** The shake detector runs on Robolectric's clock (its package is instrumented), so intervals are exact. */
@Config(instrumentedPackages = "calvelia.com.sensor")
public class ShakeTest extends AppTest {

	/**
	 * This is the sound length registered with the media shadow; idling the main looper this long
	 * lets playback end, and the results screen opens only after that.
	 */
	static final int SOUND_MS = 800;

	/** A device with an accelerometer and the shake sound playable. */
	static Sensor device(Context app) {
		// Without media info for the raw resource URI, ShadowMediaPlayer cannot prepare the sound,
		// and the fragment's player would not play.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.shake),
				new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
		return accelerometer;
	}

	static void reading(Context app, Sensor sensor, float x, float y, float z, long afterMs) {
		// The clock advances before the event, so the detector's elapsed time since the last
		// reading equals `afterMs`.
		ShadowSystemClock.advanceBy(Duration.ofMillis(afterMs));
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { x, y, z }).build());
	}

	/** Phone at rest, then a hard jerk 100 ms later. */
	static void shake(Context app, Sensor sensor) {
		// This first reading sets the baseline after a second of rest. The next one changes x and
		// y by 30 each: 60 over 100 ms gives 60 / 100 * 10000 = 6000, well above 3000.
		reading(app, sensor, 0, 0, 9.8f, 1000);
		reading(app, sensor, 30, 30, 9.8f, 100);
	}

	/** Launches the app at a place the way a user does (agreement accepted before, permissions granted). */
	static Activity launchAt(Context app, double lat, double lng, String province, String city) {
		// The agreement flag and the granted permissions let StartActivity skip straight to
		// locating.
		PrefsUtil.getPrefs().edit().putBoolean("isAgreeLines", true).commit();
		shadowOf((android.app.Application) app).grantPermissions(PermissionConstants.PERMISSIONS);
		StartActivityTest.placeAt(app, lat, lng, province, city);
		ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup().windowFocusChanged(true);
		// Idling lets the location and geocoder answers be handled before the next started intent
		// is read.
		idle();
		Intent next = shadowOf(start.get()).getNextStartedActivity();
		start.pause().stop().destroy(); // it finished itself
		// A Guangdong place leads to HomeActivity and anything else to Yaoyiyao. The screen is
		// built from the same intent, so it gets the same extras.
		Class<? extends Activity> type = next.getComponent().getClassName().equals(HomeActivity.class.getName())
				? HomeActivity.class : Yaoyiyao.class;
		Activity screen = Robolectric.buildActivity(type, next).setup().windowFocusChanged(true).get();
		idle();
		return screen;
	}

	@Test
	public void shakeOrButtonPlaysAnimationSoundVibrationThenOpensResultsHere() {
		Sensor sensor = device(app);
		HomeActivity home = (HomeActivity) launchAt(app, 22.517, 113.392, "广东省", "中山市");
		ShakeFragment fragment = (ShakeFragment) home.getSupportFragmentManager().findFragmentById(R.id.a_home_content);
		// The dialog shows once the home screen first gains focus; the shake below must dismiss
		// it.
		assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the startup dialog

		shake(app, sensor);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(home.findViewById(R.id.iv_shake).getAnimation());
		assertTrue(fragment.player.isPlaying());
		// Vibration lasts 500 ms.
		assertEquals(500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		// a second shake while the sound plays opens nothing more
		shake(app, sensor);
		// Once the sound's full length has passed, exactly one results screen has been started,
		// and it carries the place given to `launchAt`.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SOUND_MS));
		Intent result = shadowOf(home).getNextStartedActivity();
		assertEquals(ZSYaoResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(22.517, result.getDoubleExtra("currentLati", 0), 1e-9);
		assertEquals(113.392, result.getDoubleExtra("currentLng", 0), 1e-9);
		assertEquals("广东省", result.getStringExtra("currentProvince"));
		assertEquals("中山市", result.getStringExtra("currentCity"));
		assertNull(shadowOf(home).getNextStartedActivity());

		// the button does the same; offline it only tells so
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		home.findViewById(R.id.btnShake).performClick();
		assertTrue(fragment.player.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SOUND_MS));
		assertEquals(app.getString(R.string.network_invaliable), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void detectorThresholdAndInterval() {
		Sensor sensor = device(app);
		// The counter is a one-element array so the listener lambda can increment it.
		int[] shakes = new int[1];
		ShakeDetector detector = new ShakeDetector(app);
		detector.listener = () -> shakes[0]++;
		// The first reading only sets the baseline, so even after a long gap there is no earlier
		// value to compare with.
		reading(app, sensor, 0, 0, 0, 100000);
		assertEquals(0, shakes[0]);
		// speed = change / ms * 10000, a shake from 3000
		reading(app, sensor, 29, 0, 0, 100); // 2900
		assertEquals(0, shakes[0]);
		// Here the change is the summed absolute difference per axis: x is unchanged and y moves
		// by 31, so 31 / 100 * 10000 = 3100.
		reading(app, sensor, 29, 31, 0, 100); // 3100
		assertEquals(1, shakes[0]);
		reading(app, sensor, 29, 0, 0, 200); // 31 over 200 ms: 1550
		assertEquals(1, shakes[0]);
		// readings closer than 70 ms to the last one counted are dropped, whatever the change
		reading(app, sensor, 500, 0, 0, 69);
		assertEquals(1, shakes[0]);
		// The comparison is with the reading before the dropped one (29, 0, 0), so the change is
		// 30, and 30 / 70 * 10000 ≈ 4286 counts.
		reading(app, sensor, 29, 30, 0, 1); // 70 ms after the last counted reading: 30 over 70 ms
		assertEquals(2, shakes[0]);
		// After unregistering, even a change of 200 in 100 ms (20000) reaches no listener.
		detector.unregister();
		reading(app, sensor, 0, 0, 0, 100);
		reading(app, sensor, 100, 100, 0, 100);
		assertEquals(2, shakes[0]);
	}
}
