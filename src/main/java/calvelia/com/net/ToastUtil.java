/*
 * Shows a short toast from either a string resource id or literal text; both overloads use
 * Toast.LENGTH_SHORT.
 */
package calvelia.com.net;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类
 */
public final class ToastUtil {

	/**
	 * 显示字符串资源提示
	 */
	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示文本提示
	 */
	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
