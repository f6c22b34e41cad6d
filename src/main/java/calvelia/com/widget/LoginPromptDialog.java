/*
 * A prompt with login and cancel buttons. Both dismiss it; only login passes the clicked view to
 * the listener, which may be null.
 */
package calvelia.com.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.calvelia.yyy.R;

/**
 * 未登录提示框：登录 / 取消，选择后关闭
 */
public final class LoginPromptDialog extends Dialog implements View.OnClickListener {

	private View.OnClickListener loginListener;

	public LoginPromptDialog(Context context, View.OnClickListener loginListener) {
		super(context, R.style.warn_window_dialog);
		this.loginListener = loginListener;
		setContentView(R.layout.d_no_login_tips);
		findViewById(R.id.d_no_login_btn_login).setOnClickListener(this);
		findViewById(R.id.d_no_login_btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissed first, so a login screen opened by the listener does not appear under the
		// prompt.
		dismiss();
		if (v.getId() == R.id.d_no_login_btn_login && loginListener != null) {
			loginListener.onClick(v);
		}
	}
}
