/*
 * Sends a login request with phone and password and parses the reply with
 * ResponseParser.parseUserInfo; subclasses supply onResult.
 */
package calvelia.com.net.request;

import android.content.Context;

import java.io.InputStream;

import calvelia.com.net.ResponseParser;

/**
 * 登录请求：结果为 Struct，what 为 10000 表示成功，用户信息写入 UserInfo
 */
public abstract class ApiRequest extends ResponseCallback {
	private boolean showDialog;

	public ApiRequest(Context context, boolean showDialog) {
		super(context, showDialog);
		// Kept here as well because the superclass stores the same flag as showToast, while
		// RequestTask needs it too.
		this.showDialog = showDialog;
	}

	@Override
	public final Object parseStream(InputStream is) {
		return ResponseParser.parseUserInfo(is);
	}

	@Override
	public abstract void onResult(Object obj);

	public final void login(String phone, String password) {
		RequestParams params = new RequestParams();
		params.put("Phone", phone);
		params.put("Password", password);
		// The returned body is discarded; sending builds it again from the same params.
		params.build();
		new RequestTask(context, showDialog).requestService("UserLogin", params, this);
	}
}
