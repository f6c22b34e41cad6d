/*
 * Adds a drug to the cart for UserInfo.UserId and parses the reply with
 * ResponseParser.parseStatus. Callers override onResult to handle the outcome.
 */
package calvelia.com.net.request;

import android.content.Context;

import java.io.InputStream;

import calvelia.com.bean.UserInfo;
import calvelia.com.net.ResponseParser;

/**
 * 加入购物车：结果为 Struct，what 为 0 表示成功，obj2（Key）为购物车新的总数
 */
public class ObjectCallback extends ResponseCallback {

	public ObjectCallback(Context context) {
		super(context);
	}

	@Override
	public final Object parseStream(InputStream is) {
		return ResponseParser.parseStatus(is);
	}

	public final void request(String id, int count) {
		RequestParams params = new RequestParams();
		// Read when request is called, so the user id must already be set at that point.
		params.put("UserId", UserInfo.UserId);
		params.put("DrugId", id);
		params.put("Count", count);
		// The result is discarded; the body is built again when the request is sent.
		params.build();
		new RequestTask(context, true).requestService("UserOrder_ShoppingcarAdd", params, this);
	}
}
