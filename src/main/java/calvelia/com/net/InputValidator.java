/*
 * Checks form input, showing the matching error toast when a value is rejected and returning
 * whether it may be used.
 */
package calvelia.com.net;

import android.content.Context;
import android.text.TextUtils;

import com.calvelia.yyy.R;

public final class InputValidator {
	
	public static boolean isValidPhone(Context context, String phone) {
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.show(context, context.getString(R.string.error_input_phone));
			return false;
		}
		
		// Needs exactly 11 digits: a leading 1, then a digit from 3 to 8. A number starting 15
		// followed by nine digits passes; one starting 12 fails.
		if (!phone.matches("^[1][3-8]\\d{9}")) {
			ToastUtil.show(context, context.getString(R.string.error_input_phone));
			return false;
		}

		return true;
	}
	
	public static boolean isValidPassword(Context context, String password) {
		if (TextUtils.isEmpty(password)) {
			ToastUtil.show(context, context.getString(R.string.error_pwd_input));
			return false;
		}
		
		// Allows 4 to 26 ASCII letters or digits; abc fails as too short, abcd passes.
		if (!password.matches("[\\da-zA-Z]{4,26}")) {
			ToastUtil.show(context, context.getString(R.string.error_pwd_input));
			return false;
		}
		
		return true;
	}
}
