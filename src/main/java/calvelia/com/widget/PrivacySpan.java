/*
 * A clickable text span that calls its listener on tap and draws its text in the app's blue color.
 */
package calvelia.com.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.calvelia.yyy.R;

/**
 * 隐私政策链接
 */
public final class PrivacySpan extends ClickableSpan {

	/**
	 * 点击隐私政策回调
	 */
	public interface PrivacyClickListener {
		void onPrivacyClick();
	}

	private Context context;
	private PrivacyClickListener listener;

	public PrivacySpan(Context context, PrivacyClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onClick(View widget) {
		if (listener != null) {
			listener.onPrivacyClick();
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// The base call applies the link color and underline; only the color is then replaced with
		// R.color.blue, so the underline stays.
		super.updateDrawState(ds);
		ds.setColor(context.getResources().getColor(R.color.blue));
	}
}
