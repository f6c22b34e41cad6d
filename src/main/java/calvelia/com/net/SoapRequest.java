/*
 * Sends one SOAP 1.1 call in the .NET style and returns the reply. The constructor stores the
 * endpoint, operation and arguments. callService builds the envelope, posts it with a 5 second
 * timeout, and returns either the whole body or just its first element. getResultString reduces
 * the body to its first property as text, and getStringProperty reads a named field from such a
 * reply with a fallback.
 */
package calvelia.com.net;

import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 封装Soap请求
 */
public final class SoapRequest {
	private String url;
	private String methodName;
	private HashMap<String, Object> params;
	
	public SoapRequest(String url, String methodName, HashMap<String, Object> params) {
		this.url = url;
		this.methodName = methodName;
		this.params = params;
	}
	
	/**
	 * @return 服务器返回的结果，请求失败时为"-100"
	 */
	public final String getResultString() {
		String result = "-100";
		
		SoapObject response = callService(false);
		if (response != null) {
			result = response.getProperty(0).toString();
		}
		
		return result;
	}
	
	/**
	 * SoapRequest封装了IOException
	 * 以SoapObject的形式返回服务器返回的结果，可以读取多个值
	 */
	public final SoapObject callService(boolean noHead) {
		SoapObject rpc = new SoapObject("http://tempuri.org/", methodName);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		if (params != null) {
			// Arguments are added in HashMap iteration order, which need not match insertion
			// order, and each name and value is also logged.
			for (Iterator<String> ite = params.keySet().iterator(); ite.hasNext();) {
				String key = ite.next();
				rpc.addProperty(key, params.get(key));
				Logger.logInfo(key + "=" + params.get(key));
			}
		}
		
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		
		try {
			HttpTransportSE transport = new HttpTransportSE(url, 5000);
			transport.debug = true;
			// The SOAPAction is the namespace joined with the method name, the form that .NET
			// services expect.
			transport.call("http://tempuri.org/" + methodName, envelope);
			if (envelope.getResponse() != null) {
				// With noHead true, the first element inside the body is returned; with false, the
				// body object itself is returned, which getResultString relies on.
				if (noHead) {
					Log.v("return -- soap", ((SoapObject) envelope.getResponse()).toString());
					return (SoapObject) envelope.getResponse();
				} else {
					Log.v("return -- bodyIn", ((SoapObject) envelope.bodyIn).toString());
					return (SoapObject) envelope.bodyIn;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Falls back to def when the property is absent, null, empty or the text anyType{}; response
	 * itself must not be null.
	 */
	public static String getStringProperty(SoapObject response, String name, String def) {
		String result = def;
		if (response.hasProperty(name)) {
			Object object = response.getProperty(name);
			if (object != null) {
				result = object.toString();
				if ("anyType{}".equals(result) || "".equals(result)) {
					result = def;
				}
			}
		}
		
		return result;
	}
}
