/*
 * Performs one blocking, form-encoded POST with HttpURLConnection and reports the outcome to a
 * StreamCallback. A 200 response goes to onStream with the body stream. Any other status goes to
 * onStreamWithCode with the error stream. Any exception goes to onError as an ApiException with
 * code -1. The stream and connection are released in finally after the callback returns, so
 * callbacks must read the stream before returning.
 */
package calvelia.com.net.request;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import calvelia.com.net.Logger;

/**
 * 表单请求
 */
public final class HttpClient {

	public enum Method {
		POST
	}

	/**
	 * 同步发送请求（在后台线程调用）：200 交给 onStream，其他状态码交给 onStreamWithCode，失败交给 onError
	 */
	public static void send(Context context, String url, Method method, RequestParams params,
			StreamCallback callback) {
		HttpURLConnection connection = null;
		InputStream is = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod(method.name());
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			// A null params sends an empty body.
			byte[] body = (params == null ? "" : params.build()).getBytes("UTF-8");
			// The length is the encoded byte count, not the character count; for example, one
			// Chinese character takes 3 bytes in UTF-8.
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream os = connection.getOutputStream();
			os.write(body);
			os.close();

			int code = connection.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				is = connection.getInputStream();
				callback.onStream(is);
			} else {
				is = connection.getErrorStream();
				callback.onStreamWithCode(is, code);
			}
		} catch (Exception e) {
			// Exceptions thrown inside onStream or onStreamWithCode also land here, so onError can
			// follow a callback that has already run.
			callback.onError(new ApiException(-1, e));
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					Logger.logException(e);
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
