/*
 * Screen for writing an answer to a question named by the id extra: the publish button sends the
 * typed text as a type 3 comment, and a what of 0 sets result 10008 and closes.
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

public class JoinAnswerActivity extends BaseActivity {
    private EditText contentInput;

    private String questionId;
    private String answerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.a_join_answer);
        titleView.setText(R.string.answer);
        setMoreVisible(true);
        moreButton.setText(R.string.publish);

        // A missing or empty id falls back to "0", so the request always carries a value.
        questionId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(questionId)) {
            questionId = "0";
        }
        contentInput = findViewById(R.id.a_join_answer_edt_content);
    }

    @Override
    protected void onMoreClick() {
        answerText = contentInput.getText().toString();//答案
        // Empty text only shows a toast, and nothing is sent.
        if (TextUtils.isEmpty(answerText)) {
            ToastUtil.show(this, R.string.error_input_answer);
        } else {
            // The keyboard is hidden before the request starts.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
            }
            // The arguments are type 3, the question id, permission "0" and the answer text; the
            // other posting screens use the same task with types 2 and 1.
            new CommentAddTask(JoinAnswerActivity.this, 3, questionId, "0", answerText) {
                @Override
                public void onResult(Object obj) {
                    Struct struct = (Struct) obj;
                    // Success here is what == 0, unlike login, which uses 10000; any other result
                    // goes to the base handler.
                    if (struct != null && struct.what == 0) {
                        ToastUtil.show(JoinAnswerActivity.this, R.string.error_submit_success);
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
