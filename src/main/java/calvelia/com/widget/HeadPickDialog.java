/*
 * A full-width sheet anchored to the bottom edge, offering camera, gallery and cancel. Every click
 * dismisses it first. Camera and gallery then pass the clicked view to their own listener; cancel,
 * or a null listener, only closes it.
 */
package calvelia.com.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.calvelia.yyy.R;

/**
 * 修改头像：拍照 / 从相册选择 / 取消，选择后关闭
 */
public final class HeadPickDialog extends Dialog implements View.OnClickListener {

	private View.OnClickListener takePhotoListener;
	private View.OnClickListener pickPhotoListener;

	public HeadPickDialog(Context context, View.OnClickListener takePhotoListener, View.OnClickListener pickPhotoListener) {
		super(context, R.style.warn_window_dialog);
		this.takePhotoListener = takePhotoListener;
		this.pickPhotoListener = pickPhotoListener;
		setContentView(R.layout.d_update_photo);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Full width with wrapped height makes the sheet span the screen and hug the bottom edge;
		// this is applied to the dialog's own window.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.dialogWindowAnim);
		findViewById(R.id.d_update_photo_from_camera).setOnClickListener(this);
		findViewById(R.id.d_update_photo_from_photo).setOnClickListener(this);
		findViewById(R.id.d_update_photo_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismiss comes before the listener, so a camera or gallery screen starts with the sheet
		// already closed.
		dismiss();
		if (v.getId() == R.id.d_update_photo_from_camera) {
			if (takePhotoListener != null) {
				takePhotoListener.onClick(v);
			}
		} else if (v.getId() == R.id.d_update_photo_from_photo) {
			if (pickPhotoListener != null) {
				pickPhotoListener.onClick(v);
			}
		}
	}
}
