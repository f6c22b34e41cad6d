/*
 * Runs one HTTP request off the main thread and sends its outcome to a ResponseListener.
 * executeRequest logs the call and starts the task with the method, URL, params and listener.
 * doInBackground sends through HttpClient with the inner ResponseHandler as callback; the handler
 * records a result code and lets the listener parse the data. The code comes back in a Struct, and
 * handleResult on the UI thread calls the matching listener method and then onFinish.
 */
package calvelia.com.net.request;

import android.content.Context;

import java.io.InputStream;

import calvelia.com.bean.Struct;
import calvelia.com.net.Logger;
import calvelia.com.net.PrefsUtil;

public final class RequestTask extends ProgressTask {
	/**
	 * Written by ResponseHandler on the worker thread and read in handleResult after the task
	 * completes.
	 */
	protected Object result;
	protected int resultCode;
	
	private StreamCallback callback;
	
	protected ResponseListener listener;
	
	public RequestTask(Context context, boolean showDialog) {
		super(context, showDialog);
		this.callback = new ResponseHandler();
	}
	
	public final void requestService(String methodName, RequestParams params, ResponseListener listener) {
		// Service calls go to the configured server under /3/shakeservice.asmx/ followed by the
		// method name.
		executeRequest(HttpClient.Method.POST, PrefsUtil.getServer() + "/3/shakeservice.asmx/" + methodName, params, listener);
	}
	
	public final void executeRequest(HttpClient.Method method, String url, RequestParams params, ResponseListener listener) {
		if (params != null) {
			Logger.logInfo(url + "?jsonStr=" + params.get("jsonStr"));
		} else {
			Logger.logInfo(url);
		}
		execute(method, url, params, listener);
	}
	
	@Override
	protected final void handleResult(Struct struct) {
		super.handleResult(struct);
		
		if (listener != null) {
			// ResponseHandler sets 0 for a plain stream, 1 for a stream with a status code and 2
			// for an error; any other value reaches only onFinish.
			switch (struct.what) {
			case 0:
				if (listener != null) {
					listener.onSuccess(result);
				}
				break;
				
			case 1:
				if (listener != null) {
					listener.onPartial(result);
				}
				break;
				
			case 2:
				if (listener != null) {
					listener.onFailure(result);
				}
				break;
			}
			
			listener.onFinish();
		}
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		// Needs exactly the four arguments, in the order executeRequest passes them; anything else
		// throws on the worker thread.
		if (params.length != 4) {
			throw new RuntimeException("参数个数不符合");
		}
		
		Struct struct = new Struct();
		HttpClient.Method method = (HttpClient.Method) params[0];
		String url = (String) params[1];
		RequestParams requestParams = (RequestParams) params[2];
		listener = (ResponseListener) params[3];
		
		HttpClient.send(context, url, method, requestParams, callback);
		
		// If send returns without a callback, resultCode keeps its initial 0, which is reported as
		// success with a null result.
		struct.what = resultCode;
		return struct;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		handleResult((Struct) result);
	}
	
	protected final class ResponseHandler implements StreamCallback {
		@Override
		public final void onStream(InputStream is) {
			resultCode = 0;
			if (listener != null) {
				result = listener.parseStream(is);
			}
		}
		
		@Override
		public final void onStreamWithCode(InputStream is, int statusCode) {
			resultCode = 1;
			if (listener != null) {
				result = listener.parseStreamWithCode(is, statusCode);
			}
		}
		
		@Override
		public final void onError(ApiException error) {
			resultCode = 2;
			if (listener != null) {
				result = listener.parseError(error);
			}
		}
	}
}
