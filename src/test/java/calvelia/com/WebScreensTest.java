/*
 * Drives the about, privacy web and share screens under Robolectric. The about screen's privacy
 * link starts the shared web activity. That activity's page load is checked only after it gets
 * window focus, and its title follows the title the page reports. Its back button and back key
 * step through the WebView history before they finish it. The share screen must show both download
 * captions once each.
 */
package calvelia.com;

import static calvelia.com.MyConsultTest.next;
import static calvelia.com.MyConsultTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calvelia.yyy.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import calvelia.com.base.BaseWebActivity;

public class WebScreensTest extends AppTest {

	@Test
	public void aboutUsOpensPrivacyPageWhoseBackWalksHistory() {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals(app.getString(R.string.about_us), text(about, R.id.title));
		assertEquals("1.0", text(about, R.id.activity_about_us_tv_version));

		about.findViewById(R.id.a_tv_private).performClick();
		BaseWebActivity web = next(about, BaseWebActivity.class);
		assertEquals(app.getString(R.string.privacy2), text(web, R.id.title));
		WebView view = web.findViewById(R.id.a_base_web);
		assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
		// Focus is given before the loaded URL is checked, because the page is expected to load
		// when the window gains focus, not during setup.
		web.onWindowFocusChanged(true);
		assertEquals("http://www.privacy-site.example/private.html", shadowOf(view).getLastLoadedUrl());
		shadowOf(view).getWebChromeClient().onReceivedTitle(view, "隐私政策全文");
		assertEquals("隐私政策全文", text(web, R.id.title));

		// a link followed inside the page: back returns to the policy, the next back leaves
		shadowOf(view).pushEntryToHistory("http://www.privacy-site.example/private.html");
		shadowOf(view).pushEntryToHistory("http://www.privacy-site.example/terms.html");
		// With two history entries the view can go back once, so this click navigates instead of
		// finishing. The second click has nothing behind it and finishes the activity.
		web.findViewById(R.id.btnback).performClick();
		assertEquals("http://www.privacy-site.example/private.html", view.getOriginalUrl());
		assertFalse(web.isFinishing());
		web.findViewById(R.id.btnback).performClick();
		assertTrue(web.isFinishing());

		// the back key walks the same history
		BaseWebActivity again = Robolectric.buildActivity(BaseWebActivity.class, web.getIntent()).setup().get();
		WebView view2 = again.findViewById(R.id.a_base_web);
		again.onWindowFocusChanged(true);
		shadowOf(view2).pushEntryToHistory("http://www.privacy-site.example/private.html");
		shadowOf(view2).pushEntryToHistory("http://www.privacy-site.example/terms.html");
		// True means the key was consumed by the history step, so the activity stays open.
		assertTrue(again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("http://www.privacy-site.example/private.html", view2.getOriginalUrl());
		assertFalse(again.isFinishing());
	}

	@Test
	public void shareShowsBothDownloadCodes() {
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		assertEquals(app.getString(R.string.my_share), text(share, R.id.title));
		ArrayList<View> found = new ArrayList<>();
		// Both captions go into one list, so a size of exactly two means each text is found once
		// in the layout.
		share.getWindow().getDecorView().findViewsWithText(found, "安卓版下载二维码", View.FIND_VIEWS_WITH_TEXT);
		share.getWindow().getDecorView().findViewsWithText(found, "iOS版下载二维码", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(2, found.size());
	}
}
