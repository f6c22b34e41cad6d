/*
 * Tests the update flow. UpdateChecker reads the backend's answer type according to the client
 * version, and returns null when the reply is an error or the backend is unreachable. The optional
 * update dialog starts a DownloadManager download, ignores downloads that are not its own and
 * opens the installer through the file provider. The forced update keeps the dialog showing with a
 * progress view. `clientVersion` rewrites the installed package info that the checker reads.
 * `updateDialogOnHome` walks from HomeActivity's startup dialog to the update dialog.
 */
package calvelia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.TextView;

import com.calvelia.yyy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import calvelia.com.bean.UpdateInfo;
import calvelia.com.net.PrefsUtil;
import calvelia.com.net.request.UpdateChecker;
import calvelia.com.widget.UpdateDialog;

@Config(shadows = UpdateTest.NamedColumnsDownloadManager.class)
public class UpdateTest extends AppTest {

	/** Robolectric's download cursor names no columns; a device's does ("local_uri" among them). */
	@Implements(DownloadManager.class)
	public static class NamedColumnsDownloadManager extends ShadowDownloadManager {
		@Implementation
		@Override
		protected Cursor query(DownloadManager.Query query) {
			// Each row of the parent shadow's cursor is copied into a cursor with only the id and
			// local URI columns; any other column is dropped.
			Cursor c = super.query(query);
			MatrixCursor named = new MatrixCursor(new String[] { DownloadManager.COLUMN_ID, DownloadManager.COLUMN_LOCAL_URI });
			while (c.moveToNext()) {
				named.addRow(new Object[] { c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)),
						c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)) });
			}
			return named;
		}
	}

	/** The version name the client sends (the stand-in backend answers type 1 below 1.0.0, type 2 below 2.0.0). */
	protected void clientVersion(String versionName) {
		// The installed package info is changed in place, so later lookups see this name; null
		// stands for no version at all.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
	}

	/** HomeActivity's first focus, "start" in the startup dialog, then the update dialog that the backend's answer opens. */
	private UpdateDialog updateDialogOnHome() {
		Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true);
		idle();
		// Continuing past the startup dialog starts the update check; the dialog type then shows
		// that the backend's answer arrived.
		ShadowDialog.getLatestDialog().findViewById(R.id.d_tips_btn_go_on).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("2.0.0", ((TextView) dialog.findViewById(R.id.d_update_version)).getText().toString());
		return dialog;
	}

	@Test
	public void optionalUpdateDownloadsClosesAndOpensTheInstaller() {
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// The foreign download exists first so that its completion can be sent as well. Its id is
		// also the fallback below, so an unstored `downloadId` would make the request check fail.
		long other = dm.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1:1/other.zip"))); // another app's
		Dialog dialog = updateDialogOnHome();
		dialog.findViewById(R.id.d_update_id_ok).performClick();
		assertFalse(dialog.isShowing());
		long id = PrefsUtil.getPrefs().getLong("downloadId", other);
		DownloadManager.Request request = shadowOf(dm).getRequest(id);
		assertEquals("http://127.0.0.1:" + server.port() + "/files/yyy_2.0.0.apk",
				shadowOf(request).getUri().toString());
		// The APK is saved under its own file name, and that same name appears in the installer's
		// URI.
		assertTrue(shadowOf(request).getDestination().getPath().endsWith("/yyy_2.0.0.apk"));

		for (long done : new long[] { other, id }) {
			// The foreign id is broadcast first; it must bring neither a toast nor a started
			// activity.
			app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, done));
			idle();
			// another app's download is none of its business
			assertTrue(done == id || ShadowToast.shownToastCount() == 0 && shadowOf(app).peekNextStartedActivity() == null);
		}
		assertEquals(app.getString(R.string.download_done), ShadowToast.getTextOfLatestToast());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer is handed a file provider URI with read permission, because it needs that
		// grant to read the app's download.
		assertEquals("content://com.calvelia.yyy.fileprovider/download/yyy_2.0.0.apk", install.getDataString());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	@Test
	public void forcedUpdateKeepsTheDialogWhileDownloading() {
		// Version 0.9 gets type 1, which keeps the dialog open with a progress view after OK, and
		// one download is queued.
		clientVersion("0.9");
		Dialog dialog = updateDialogOnHome();
		dialog.findViewById(R.id.d_update_id_ok).performClick();
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.findViewById(R.id.update_progress));
		assertEquals(1, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
	}

	private UpdateInfo check() {
		List<Object> got = new ArrayList<Object>();
		// Every result goes into the list, null included, and adding null still makes the list
		// non-empty, so error results also end the wait.
		new UpdateChecker(app, got::add).checkUpdate();
		waitFor(() -> !got.isEmpty());
		return (UpdateInfo) got.get(0);
	}

	@Test
	public void checkerReadsTypeZeroOneTwoAndGivesNullOnErrors() {
		// A client already on 2.0.0 gets type 0 with an empty download URL.
		clientVersion("2.0.0");
		UpdateInfo info = check();
		assertEquals(0, info.type);
		assertEquals("2.0.0", info.versionNum);
		assertEquals("", info.downloadUrl);
		clientVersion("0.9.9");
		assertEquals(1, check().type);
		// At 1.0.0 the answer is type 2, with a description and the APK URL.
		clientVersion("1.0.0");
		info = check();
		assertEquals(2, info.type);
		assertTrue(info.description.length() > 0);
		assertTrue(info.downloadUrl.endsWith("/files/yyy_2.0.0.apk"));
		// no version sent: the backend's code is not 1000
		clientVersion(null);
		assertNull(check());
		// backend unreachable
		server.stop();
		assertNull(check());
	}
}
