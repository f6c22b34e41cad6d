/*
 * Shows the page named by the intent's url extra in a WebView placed in the base content area. The
 * intent's title is shown until the page reports its own. The load waits for the first window
 * focus and is skipped when no network is available. Both the title-bar back button and the back
 * key step back through the page history before closing.
 */
package calvelia.com.base;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calvelia.yyy.R;

import calvelia.com.net.CommonUtil;
import calvelia.com.net.Logger;

public class BaseWebActivity extends BaseActivity {
	protected WebView webView;
	protected String url;
	protected String title;

	@Override
	public final void onFirstWindowFocus() {
		super.onFirstWindowFocus();
		if (CommonUtil.isNetworkAvailable(this)) {
			try {
				// Load failures are only logged.
				webView.loadUrl(url);
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}

	@Override
	protected final void onBackClick() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@SuppressLint("JavascriptInterface")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.a_base_web);
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		titleView.setText(title);

		webView = findViewById(R.id.a_base_web);
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			webSettings
					.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		// Exposes this activity to page scripts under the name Android.
		webView.addJavascriptInterface(this, "Android");
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				titleView.setText(title);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Back is consumed only while the page has history; otherwise BaseActivity's handling,
		// including any exit confirmation, applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
}
