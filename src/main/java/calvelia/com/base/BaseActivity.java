/*
 * Base screen that inflates a shared frame with a title bar, back and more buttons and a cart
 * area, and gives subclasses an empty content container to fill. Subclasses call super.onCreate
 * first, then setContentLayout or setView, which add their layout to that container at full size.
 * Clicks on the frame's buttons are routed by id to overridable hooks. A one-time hook runs when
 * the window first gains focus, and the back key can be made to ask before closing. Pause and
 * resume are reported to MobclickAgent.
 */
package calvelia.com.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvelia.yyy.R;
import com.umeng.analytics.MobclickAgent;

import calvelia.com.net.Logger;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * title
	 */
	protected TextView titleView;
	/**
	 * 购物车商品数量
	 */
	protected TextView shopNumberView;
	/**
	 * 返回按钮
	 */
	protected ImageView backButton;
	/**
	 * 更多按钮
	 */
	protected Button moreButton;
	/**
	 * 购物车
	 */
	protected ViewGroup cartLayout;
	/**
	 * Container from the base layout that receives each subclass's own view; it is null until
	 * onCreate has run.
	 */
	private ViewGroup contentLayout;
	/**
	 * Cleared on the first focus gain, so onFirstWindowFocus runs once per activity instance.
	 */
	private boolean firstFocus = true;
	/**
	 * 退出是否需要提示
	 */
	protected boolean confirmExit;

	protected void onMoreClick() {
	}

	public final void setContentLayout(int resId) {
		setView(LayoutInflater.from(this).inflate(resId, null));
	}

	/**
	 * Calls FragmentActivity.onCreate directly and skips the base layout, so the title, button,
	 * cart and content fields stay null and the setters here cannot be used.
	 */
	protected final void onCreateBase(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public final void setBackVisible(boolean visible) {
		if (visible) {
			backButton.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the button's space in the title bar, while the cart below uses GONE
			// and gives its space up.
			backButton.setVisibility(View.INVISIBLE);
		}
	}

	protected void onFirstWindowFocus() {
	}

	public final void setMoreVisible(boolean visible) {
		if (visible) {
			moreButton.setVisibility(View.VISIBLE);
		} else {
			moreButton.setVisibility(View.INVISIBLE);
		}
	}

	public final void setCartVisible(boolean visible) {
		if (visible) {
			cartLayout.setVisibility(View.VISIBLE);
		} else {
			cartLayout.setVisibility(View.GONE);
		}
	}

	protected void onCartClick() {
	}

	protected void onBackClick() {
		finish();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a_base_lay_shop_car:
			onCartClick();
			break;
		case R.id.btnback:
			onBackClick();
			break;
		case R.id.btnmore:
			onMoreClick();
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base);
		titleView = findViewById(R.id.title);
		shopNumberView = findViewById(R.id.a_base_tv_shop_number);

		backButton = findViewById(R.id.btnback);
		backButton.setOnClickListener(this);

		moreButton = findViewById(R.id.btnmore);
		moreButton.setOnClickListener(this);

		cartLayout = findViewById(R.id.a_base_lay_shop_car);
		cartLayout.setOnClickListener(this);

		contentLayout = findViewById(R.id.content);
		Logger.logInfo(getClass().getName());
	}

	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of zero limits the dialog to the first back press, not the auto-repeats
		// of a held key. Returning true consumes the key, so the activity stays open until the
		// dialog's confirm button is chosen.
		if (confirmExit && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_Exit);
			builder.setTitle(R.string.str_hint);
			builder.setPositiveButton(R.string.str_confirm,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
			builder.setNegativeButton(R.string.str_cancle,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && firstFocus) {
			firstFocus = false;
			onFirstWindowFocus();
		}
	}

	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	public void setView(View view) {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		contentLayout.addView(view, params);
	}
}
