/*
 * Asks the server for the app's version info and hands an UpdateInfo, or null, to an
 * UpdateListener. checkUpdate posts the package name and a device type, wrapped in a BaseParam, as
 * one JSON string, with no dialog. parseStream reads the raw reply and onResult decodes it, while
 * the partial and failure paths report null.
 */
package calvelia.com.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import calvelia.com.bean.BaseParam;
import calvelia.com.bean.Struct;
import calvelia.com.bean.UpdateInfo;
import calvelia.com.net.Logger;
import calvelia.com.net.PrefsUtil;
import calvelia.com.net.ResponseParser;

public final class UpdateChecker extends ResponseCallback {
	private UpdateListener listener;
	private boolean showDialog = false;
	
	public UpdateChecker(Context context, UpdateListener listener) {
		super(context, false);
		this.showDialog = false;
		this.listener = listener;
	}

	@Override
	public final Object parseStream(InputStream is) {
		return ResponseParser.readStream(is);
	}
	
	@Override
	public final void onResult(Object result) {
		Struct struct = ResponseParser.parseResponse(result);
		UpdateInfo info = null;
		// Only a what of 10000 with a JSON body is read; a missing or empty versionInfo, or a Gson
		// failure, leaves info null.
		if (struct.what == 10000 && struct.obj != null) {
			try {
				JSONObject json = (JSONObject) struct.obj;
				String versionInfo = json.getString("versionInfo");
				if (!TextUtils.isEmpty(versionInfo)) {
					info = new Gson().fromJson(versionInfo, UpdateInfo.class);
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		
		listener.onUpdateInfo(info);
	}

	public final void checkUpdate() {
		Map<String, Object> params = new HashMap<String, Object>(2);
		params.put("appName", context.getPackageName());
		params.put("deviceType", 2);

		RequestTask task = new RequestTask(context, showDialog);
		RequestParams requestParams = new RequestParams();
		BaseParam baseParam = new BaseParam();
		baseParam.body = params;
		// Both values travel inside the single jsonStr parameter, which RequestTask also logs.
		requestParams.put("jsonStr", new Gson().toJson(baseParam));
		task.executeRequest(HttpClient.Method.POST, PrefsUtil.getServer() + "/app/"
				+ "common/client/getVersion.do", requestParams, this);
	}
	
	public interface UpdateListener {
		void onUpdateInfo(UpdateInfo updateInfo);
	}
	
	@Override
	public final void onPartial(Object obj) {
		// The superclass handling runs first, then the listener still receives its answer as null.
		super.onPartial(obj);
		listener.onUpdateInfo(null);
	}
	
	@Override
	public final void onFailure(Object obj) {
		super.onFailure(obj);
		listener.onUpdateInfo(null);
	}
}
