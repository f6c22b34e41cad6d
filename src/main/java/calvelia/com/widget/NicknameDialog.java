/*
 * Edits a nickname prefilled by the caller and hands the result back through the clicked button's
 * tag rather than a dedicated callback.
 */
package calvelia.com.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.calvelia.yyy.R;

/**
 * 修改昵称框。确定时把输入的昵称放在被点按钮的 tag 中交给调用方，然后关闭。
 */
public final class NicknameDialog extends Dialog implements View.OnClickListener {

	private View.OnClickListener sureListener;
	private EditText nicknameEdit;

	public NicknameDialog(Context context, String nickname, View.OnClickListener sureListener) {
		super(context, R.style.warn_window_dialog);
		this.sureListener = sureListener;
		setContentView(R.layout.d_update_nickname);
		nicknameEdit = findViewById(R.id.d_update_nickname_edt);
		nicknameEdit.setText(nickname);
		findViewById(R.id.d_update_nickname_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Must be set before calling back, since the listener reads the tag from the view it
		// receives. The text is passed as typed, with no trimming, and may be empty.
		v.setTag(nicknameEdit.getText().toString());
		dismiss();
		if (sureListener != null) {
			sureListener.onClick(v);
		}
	}
}
