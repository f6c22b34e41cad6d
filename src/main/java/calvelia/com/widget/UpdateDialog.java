/*
 * A non-cancelable update prompt showing the version and description from an UpdateInfo. The OK
 * button carries that UpdateInfo as its tag and does not dismiss the dialog. onDownloadStarted
 * swaps in a progress layout while the dialog stays open. Every other click closes the dialog.
 */
package calvelia.com.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvelia.yyy.R;

import calvelia.com.bean.UpdateInfo;

/**
 * 版本更新提示框。确定按钮的 tag 为 {@link UpdateInfo}，点击交给调用方处理；以后再说关闭提示框。
 */
public final class UpdateDialog extends Dialog implements View.OnClickListener {

	private View.OnClickListener confirmListener;

	public UpdateDialog(Context context, View.OnClickListener confirmListener, UpdateInfo info) {
		super(context, R.style.warn_window_dialog);
		this.confirmListener = confirmListener;
		setContentView(R.layout.d_update_dialog);
		setCancelable(false);
		((TextView) findViewById(R.id.d_update_version)).setText(info.versionNum);
		((TextView) findViewById(R.id.d_update_content)).setText(info.description);
		Button okButton = findViewById(R.id.d_update_id_ok);
		okButton.setTag(info);
		okButton.setOnClickListener(this);
		findViewById(R.id.d_update_id_ignore).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// OK leaves the dialog open; with a null listener it does nothing.
		if (v.getId() == R.id.d_update_id_ok) {
			if (confirmListener != null) {
				confirmListener.onClick(v);
			}
		} else {
			dismiss();
		}
	}

	/**
	 * 已开始下载：提示框保持打开，显示正在下载
	 */
	public void onDownloadStarted() {
		// Replaces the whole content, so the buttons and texts set in the constructor are gone
		// afterwards.
		setContentView(R.layout.softupdate_progress);
	}
}
