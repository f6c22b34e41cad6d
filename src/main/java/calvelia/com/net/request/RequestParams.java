/*
 * Collects form fields and encodes them as an application/x-www-form-urlencoded body of key=value
 * pairs joined by '&'.
 */
package calvelia.com.net.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数（表单字段）
 */
public final class RequestParams {
	/**
	 * Keeps fields in the order they were put; putting an existing key replaces its value but
	 * keeps its first position.
	 */
	private final Map<String, Object> params = new LinkedHashMap<String, Object>();

	public void put(String key, Object value) {
		params.put(key, value);
	}

	public Object get(String key) {
		return params.get(key);
	}

	/**
	 * 生成表单请求体；发送时会再次调用，未调用时参数同样带上
	 */
	public String build() {
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				Object value = entry.getValue();
				// Both key and value are UTF-8 URL-encoded, and a null value becomes empty; for
				// example, Phone=138 and Name="a b" give Phone=138&Name=a+b.
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// The Java platform always supports UTF-8, so this is not expected to be reached.
			throw new IllegalStateException(e);
		}
		return body.toString();
	}
}
