/*
 * Base for request callbacks. Subclasses parse a success body; a non-200 status becomes the status
 * code and a transport failure stays as the ApiException. onSuccess, onPartial and onFailure each
 * run onPreExecute first and then route to onResult or onError. The defaults of those two only
 * show a toast when showToast is set.
 */
package calvelia.com.net.request;

import android.content.Context;

import com.calvelia.yyy.R;

import java.io.InputStream;

import calvelia.com.net.ToastUtil;

/**
 * 请求回调：parseStream 在后台线程解析响应，其余回调在主线程执行。
 * 结果依次经过 onPreExecute 与 onResult（或 onError），最后 onFinish。
 */
public abstract class ResponseCallback implements ResponseListener {
	protected Context context;
	/** 默认处理是否提示 **/
	protected boolean showToast;

	public ResponseCallback(Context context) {
		// One-argument form always enables the default toasts.
		this(context, true);
	}

	public ResponseCallback(Context context, boolean showToast) {
		this.context = context;
		this.showToast = showToast;
	}

	@Override
	public abstract Object parseStream(InputStream is);

	@Override
	public Object parseStreamWithCode(InputStream is, int statusCode) {
		// The error body is not read; only the status code, for example 500, is returned as the
		// result.
		return statusCode;
	}

	@Override
	public Object parseError(ApiException e) {
		return e;
	}

	/** 处理结果前调用 **/
	public void onPreExecute() {
	}

	/** 处理结果；空或无法解析的结果默认提示暂无数据 **/
	public void onResult(Object result) {
		if (showToast) {
			ToastUtil.show(context, R.string.no_data);
		}
	}

	/** 非200响应或传输异常；默认提示连接失败 **/
	public void onError(Object error) {
		if (showToast) {
			ToastUtil.show(context, R.string.error_connect_fail);
		}
	}

	@Override
	public final void onSuccess(Object result) {
		// Final, so every success passes through onPreExecute before onResult; ListCallback relies
		// on this to create its list first.
		onPreExecute();
		onResult(result);
	}

	@Override
	public void onPartial(Object result) {
		onPreExecute();
		onError(result);
	}

	@Override
	public void onFailure(Object result) {
		onPreExecute();
		onError(result);
	}

	@Override
	public void onFinish() {
	}
}
