package calvelia.com.net.request;

import java.io.InputStream;

/**
 * 传输结果回调
 */
public interface StreamCallback {
	/** 状态码200的响应数据流 **/
	void onStream(InputStream is);

	/** 其他状态码的响应数据流 **/
	void onStreamWithCode(InputStream is, int statusCode);

	/** 传输异常 **/
	void onError(ApiException error);
}
