/*
 * A confirm dialog whose message is set afterwards through setMessage. Both buttons close it; only
 * the sure button passes the clicked view on to the caller's listener.
 */
package calvelia.com.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calvelia.yyy.R;

/**
 * 确认提示框：确定 / 取消，选择后关闭
 */
public final class ConfirmDialog extends Dialog implements View.OnClickListener {

	private View.OnClickListener sureListener;
	private TextView messageText;

	public ConfirmDialog(Context context, View.OnClickListener sureListener) {
		super(context, R.style.warn_window_dialog);
		this.sureListener = sureListener;
		setContentView(R.layout.d_exit_login_tips);
		messageText = findViewById(R.id.d_exit_login_tips);
		findViewById(R.id.d_exit_login_btn_sure).setOnClickListener(this);
		findViewById(R.id.d_exit_login_btn_cancel).setOnClickListener(this);
	}

	/**
	 * 设置提示内容
	 */
	public void setMessage(int resId) {
		messageText.setText(resId);
	}

	@Override
	public void onClick(View v) {
		// Dismissed first, so the listener runs with the dialog already gone.
		dismiss();
		if (v.getId() == R.id.d_exit_login_btn_sure && sureListener != null) {
			sureListener.onClick(v);
		}
	}
}
