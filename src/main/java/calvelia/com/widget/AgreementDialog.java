/*
 * A non-cancelable two-button dialog whose public views let callers change the title and text
 * after construction. Either button dismisses the dialog first and then calls the matching
 * listener; a null listener simply closes it.
 */
package calvelia.com.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvelia.yyy.R;

/**
 * 使用协议提示框：同意 / 不同意，选择后关闭
 */
public final class AgreementDialog extends Dialog implements View.OnClickListener {

	/**
	 * 同意回调
	 */
	public interface AgreeListener {
		void onAgree();
	}

	/**
	 * 不同意回调
	 */
	public interface CancelListener {
		void onDisagree();
	}

	/** 同意按钮 */
	public Button agreeButton;
	/** 不同意按钮 */
	public Button disagreeButton;
	/** 标题 */
	public TextView extraView;
	/** 提示内容 */
	public TextView contentText;

	private AgreeListener agreeListener;
	private CancelListener cancelListener;

	public AgreementDialog(Context context, AgreeListener agreeListener, CancelListener cancelListener) {
		super(context, R.style.warn_window_dialog);
		this.agreeListener = agreeListener;
		this.cancelListener = cancelListener;
		setContentView(R.layout.d_tips);
		// Back and outside taps do nothing, so the user must choose one of the two buttons.
		setCancelable(false);
		extraView = findViewById(R.id.d_tips_tv);
		contentText = findViewById(R.id.d_tips_tv_tips);
		agreeButton = findViewById(R.id.d_tips_btn_go_on);
		disagreeButton = findViewById(R.id.d_tips_btn_exit);
		agreeButton.setOnClickListener(this);
		disagreeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissed before the callback, so the dialog is already closed when the listener opens
		// another screen, and closed even if the listener throws.
		dismiss();
		if (v.getId() == R.id.d_tips_btn_go_on) {
			if (agreeListener != null) {
				agreeListener.onAgree();
			}
		} else if (v.getId() == R.id.d_tips_btn_exit) {
			if (cancelListener != null) {
				cancelListener.onDisagree();
			}
		}
	}
}
