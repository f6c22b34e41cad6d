/*
 * Base for background requests that can show a blocking progress dialog while they run and remove
 * it when the result arrives. onPreExecute shows the dialog, and onPostExecute passes the result
 * as a Struct to handleResult, which subclasses extend.
 */
package calvelia.com.net.request;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.calvelia.yyy.R;

import java.lang.reflect.Field;

import calvelia.com.bean.Struct;
import calvelia.com.net.Logger;
import calvelia.com.net.ToastUtil;

public abstract class ProgressTask extends AsyncTask<Object, Object, Object> {
	static {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			try {
				Field field = AsyncTask.class.getDeclaredField("sDefaultExecutor");
				field.setAccessible(true);
				field.set(null, AsyncTask.THREAD_POOL_EXECUTOR);
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}
	
	protected Context context;
	protected ProgressDialog dialog;
	protected boolean showErrorOnNull;

	public ProgressTask(Context context, boolean showDialog) {
		super();
		this.context = context;
		if (showDialog) {
			this.dialog = new ProgressDialog(context);
			this.dialog.setMessage(context.getResources().getString(R.string.waiting));
			// Not cancelable, so the dialog stays up until handleResult dismisses it.
			this.dialog.setCancelable(false);
		}
		this.showErrorOnNull = false;
	}
	
	/**
	 * 需调用super
	 */
	protected void handleResult(Struct struct) {
		if (dialog != null) {
			if (dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					Logger.logException(e);
				}
			}
		}
		
		// Off by default; a subclass sets showErrorOnNull to get a connection-failure toast for a
		// null result.
		if (struct == null && showErrorOnNull) {
			ToastUtil.show(context, R.string.error_connect_fail);
		}
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResult((Struct) result);
	}
	
	@Override
	protected void onPreExecute() {
		if (dialog != null) {
			dialog.show();
		}
	}
}
