/*
 * Screen for publishing a post with a chosen visibility permission. It starts with permission id
 * "0" and the open label, and lets the user pick another through PermissionActivity. On publish,
 * the text is sent as a type 2 comment carrying the permission id. A what of 0 sets result 10008,
 * which HomeActivity takes as success for its request 1 and answers by showing tab 2.
 */
package calvelia.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calvelia.yyy.R;

import calvelia.com.base.BaseActivity;
import calvelia.com.bean.Bean;
import calvelia.com.bean.Struct;
import calvelia.com.net.ToastUtil;
import calvelia.com.net.request.CommentAddTask;

public class JoinCaActivity extends BaseActivity {
    private EditText contentInput;
    private TextView permissionText;

    /**
     * Holds the current choice: its id is sent with the post and its text is shown on screen.
     */
    private Bean permission;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.a_join_ca);
        titleView.setText(R.string.join_ca);
        setMoreVisible(true);
        moreButton.setText(R.string.publish);

        contentInput = findViewById(R.id.a_join_ca_edt_content);
        permissionText = findViewById(R.id.a_join_ca_tv_permission);

        findViewById(R.id.a_join_ca_lay_permission).setOnClickListener(this);
        // The default choice before the user picks one is id "0" with the open label.
        permission = new Bean();
        permission.id = "0";
        permission.text = getString(R.string.open);
        permissionText.setText(permission.text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result with data carries the picked permission as a parcelable extra, and its text
        // replaces the shown label.
        if (resultCode == Activity.RESULT_OK && data != null) {
            permission = data.getParcelableExtra("permission");
            if (permission != null) {
                permissionText.setText(permission.text);
            }
        }
    }

    @Override
    protected void onMoreClick() {
        content = contentInput.getText().toString();
        // Empty text shows a toast, and nothing is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(this, R.string.error_input_ca);
        } else {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
            }
            // A type 2 post carries no target id ("0"), the chosen permission id and the text.
            new CommentAddTask(JoinCaActivity.this, 2, "0", permission.id, content) {
                @Override
                public void onResult(Object obj) {
                    Struct struct = (Struct) obj;
                    if (struct != null && struct.what == 0) {
                        ToastUtil.show(JoinCaActivity.this, R.string.error_submit_success);
                        setResult(10008);
                        finish();
                    } else {
                        super.onResult(obj);
                    }
                }
            }.submitComment();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_join_ca_lay_permission: //权限
                // The current choice is passed in as the permission extra, and the picked one
                // comes back through onActivityResult with request code 1.
                startActivityForResult(new Intent(this, PermissionActivity.class).putExtra("permission", permission), 1);
                break;
        }
        // Base handling runs for every click, including after the permission case.
        super.onClick(v);
    }
}
