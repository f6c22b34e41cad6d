/*
 * Starts the app's first screen under Robolectric against a backend that is already running
 * elsewhere, then prints the visible text of the screen and of any showing dialog to standard
 * output. It does not extend AppTest, so no StubServer starts and no statics are cleared; only the
 * server preference is set.
 */
package calvelia.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import calvelia.com.net.PrefsUtil;

/**
 * The host's part only (README): starts StartActivity under Robolectric with the app's server setting
 * pointed at a running backend (-Dserver=...) and prints what the screen shows. Not run by `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() {
		// The -Dserver system property picks the backend; without it, port 8083 on the local host
		// is used.
		PrefsUtil.putString("server", System.getProperty("server", "http://127.0.0.1:8083"));
		// windowFocusChanged(true) gives the activity window focus after setup, as on a device
		// once the screen shows.
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().windowFocusChanged(true).get();
		// Running the main looper's queued work first means the printed tree reflects what that
		// work changed.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView());
		}
	}

	/**
	 * Depth-first walk in child order. A view that is not VISIBLE is skipped together with its
	 * whole subtree.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only TextViews with non-empty text print, so buttons, which are TextViews, print their
		// labels too.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
