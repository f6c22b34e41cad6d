/*
 * Posts a comment through the UserComment_Add service and reports the outcome with toasts.
 * submitComment gathers the current user id and the constructor values into RequestParams, then
 * starts a RequestTask with a progress dialog. parseStream turns the reply stream into a status
 * value, and onResult is written to handle that value as a Struct.
 */
package calvelia.com.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.calvelia.yyy.R;

import java.io.InputStream;

import calvelia.com.bean.Struct;
import calvelia.com.bean.UserInfo;
import calvelia.com.net.ResponseParser;
import calvelia.com.net.ToastUtil;

public class CommentAddTask extends ResponseCallback {
	private RequestParams request;
	
	private int type = 1;
	private String questionId;
	private String isPublic;
	private String content;
	
	public CommentAddTask(Context context, int type, String questionId,
			String isPublic, String content) {
		super(context);
		this.type = type;
		this.questionId = questionId;
		this.isPublic = isPublic;
		this.content = content;
	}
	
	@Override
	public final Object parseStream(InputStream is) {
		return ResponseParser.parseStatus(is);
	}
	
	@Override
	public void onResult(Object result) {
		// A null result shows the generic failure toast. A what of 0 counts as success and shows
		// nothing. Any other code shows the server text in obj, or the generic message when that
		// text is blank.
		Struct struct = (Struct) result;
		if (struct == null) {
			ToastUtil.show(context, R.string.error_operate_fail);
			return;
		}
		
		if (struct.what == 0) {
			return;
		}
		
		String errorMsg = struct.obj.toString();
		if (TextUtils.isEmpty(errorMsg.trim())) {
			ToastUtil.show(context, R.string.error_operate_fail);
		} else {
			ToastUtil.show(context, struct.obj.toString());
		}
	}
	
	public final void submitComment() {
		request = new RequestParams();
		request.put("UserId", UserInfo.UserId);
		request.put("Type", type);
		request.put("QuesId", questionId);
		request.put("IsPublic", isPublic);
		request.put("Content", content);
		request.build();
		
		new RequestTask(context, true).requestService("UserComment_Add", request, this);
	}
}
