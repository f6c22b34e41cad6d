/*
 * A non-cancelable dialog with continue and exit buttons. Each button dismisses it and then calls
 * its own listener if one was given.
 */
package calvelia.com.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.calvelia.yyy.R;

/**
 * 启动提示框：继续使用 / 退出使用，选择后关闭
 */
public final class StartupDialog extends Dialog implements View.OnClickListener {

	/**
	 * 继续使用回调
	 */
	public interface StartupListener {
		void onStartup();
	}

	/**
	 * 退出使用回调
	 */
	public interface OnExitListener {
		void onExit();
	}

	private StartupListener startupListener;
	private OnExitListener exitListener;

	public StartupDialog(Context context, StartupListener startupListener, OnExitListener exitListener) {
		super(context, R.style.warn_window_dialog);
		this.startupListener = startupListener;
		this.exitListener = exitListener;
		setContentView(R.layout.d_zs_tips);
		// Back and outside taps are ignored, so the user must choose continue or exit.
		setCancelable(false);
		findViewById(R.id.d_tips_btn_go_on).setOnClickListener(this);
		findViewById(R.id.d_tips_btn_exit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissed first, so an exit listener that closes the app does not leave the dialog
		// behind.
		dismiss();
		if (v.getId() == R.id.d_tips_btn_go_on) {
			if (startupListener != null) {
				startupListener.onStartup();
			}
		} else if (v.getId() == R.id.d_tips_btn_exit) {
			if (exitListener != null) {
				exitListener.onExit();
			}
		}
	}
}
