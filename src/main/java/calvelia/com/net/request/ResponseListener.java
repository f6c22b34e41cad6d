/*
 * Callbacks driven by RequestTask: one parse method turns the raw outcome into a result on the
 * worker thread, then onSuccess, onPartial or onFailure runs with it, followed by onFinish.
 */
package calvelia.com.net.request;

import java.io.InputStream;

public interface ResponseListener {
	/** 数据流转换 **/
	Object parseStream(InputStream is);
	
	/** 状态码转换 **/
	Object parseStreamWithCode(InputStream is, int statusCode);
	
	/**异常处理**/
	Object parseError(ApiException e);
	
	/**结束处理**/
	void onFinish();
	
	void onSuccess(Object obj);

	void onPartial(Object result);

	void onFailure(Object result);
}
