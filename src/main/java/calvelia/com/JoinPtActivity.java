/*
 * Screen for commenting on a training item named by the id extra: the publish button sends the
 * text as a type 1 comment, and a what of 0 sets result 10008 and closes.
 */
package calvelia.com;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calvelia.yyy.R;

import calvelia.com.base.BaseActivity;
import calvelia.com.bean.Struct;
import calvelia.com.net.ToastUtil;
import calvelia.com.net.request.CommentAddTask;

public class JoinPtActivity extends BaseActivity {
	private EditText contentInput;

	private String trainingId;
	private String contentText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.a_join_pt);
		titleView.setText(R.string.publicity_training2);
		setMoreVisible(true);
		moreButton.setText(R.string.publish);

		// The id is passed to the request exactly as read from the intent.
		trainingId = getIntent().getStringExtra("id");
		contentInput = findViewById(R.id.a_join_qa_edt_content);
	}

	@Override
	protected void onMoreClick() {
		contentText = contentInput.getText().toString();
		// Text shorter than 15 characters is rejected with a toast; for example, 14 characters
		// sends nothing, while 15 is accepted.
		if (TextUtils.isEmpty(contentText) || contentText.length() < 15) {
			ToastUtil.show(this, R.string.join_pt_txt_min);
		} else {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (inputMethodManager.isActive()) {
				inputMethodManager.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
			}
			// The arguments are type 1, the training id, permission "0" and the text.
			new CommentAddTask(JoinPtActivity.this, 1, trainingId, "0", contentText) {
				@Override
				public void onResult(Object obj) {
					Struct struct = (Struct) obj;
					// Any result other than what 0 goes to the base handler.
					if (struct != null && struct.what == 0) {
						ToastUtil.show(JoinPtActivity.this, R.string.error_submit_success);
						setResult(10008);
						finish();
					} else {
						super.onResult(obj);
					}
				}
			}.submitComment();
		}
	}
}
