/*
 * Resets a forgotten password using an SMS code. The get-code link checks the phone and calls
 * "SendSMSCODE"; once the reply comes back with empty text, a CodeTimer counts down 60 seconds on
 * that link. The title bar's more button, relabelled submit, runs onMoreClick, which checks the
 * phone, the six-digit code, the password and its repeat before calling
 * "UserLogin_UpdatePassword". On a zero status the new password is saved to the "My_Data"
 * preferences and the screen finishes with result code 10000.
 */
package calvelia.com;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvelia.yyy.R;

import java.io.InputStream;

import calvelia.com.base.BaseActivity;
import calvelia.com.bean.Struct;
import calvelia.com.net.InputValidator;
import calvelia.com.net.ResponseParser;
import calvelia.com.net.ToastUtil;
import calvelia.com.net.request.RequestParams;
import calvelia.com.net.request.RequestTask;
import calvelia.com.net.request.ResponseCallback;

/**
 * 找回密码
 */
public class FindPwdActivity extends BaseActivity {
    private EditText phoneEdit, codeEdit, pwdEdit, surePwdEdit;
    private TextView getCodeView;
    /**
     * Created in onCreate and cancelled in onDestroy; start() is called only from the send-code
     * callback.
     */
    CodeTimer codeTimer;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.a_find_pwd_tv_get_code:
            // The number is stored in the shared phone field, which onMoreClick overwrites from
            // the input on submit.
            phone = phoneEdit.getText().toString();
            if (InputValidator.isValidPhone(this, phone)) {
                if (sendCodeCallback == null) {
                    sendCodeCallback = new ResponseCallback(this) {

                        @Override
                        public Object parseStream(InputStream is) {
                            return ResponseParser.findElementText(is, "string");
                        }

                        @Override
                        public void onResult(Object obj) {
                            // An empty reply counts as success: the sent toast shows and the
                            // countdown starts. Any other text is shown as the message, and the
                            // link stays clickable.
                            String s = obj.toString().trim();
                            if (TextUtils.isEmpty(s)) {
                                ToastUtil.show(FindPwdActivity.this,
                                        R.string.error_send_msg);
                                codeTimer.start();
                            } else
                                ToastUtil.show(FindPwdActivity.this, s);
                        }
                    };
                }
                // The params object is kept between taps, and the Phone entry is written again on
                // each request with the current number.
                if (sendCodeParams == null)
                    sendCodeParams = new RequestParams();
                sendCodeParams.put("Phone", phone);
                new RequestTask(this, true).requestService("SendSMSCODE", sendCodeParams,
                        sendCodeCallback);
            } else
                ToastUtil.show(this, R.string.error_input_phone);
            // 同样交给父类处理
        default:
            super.onClick(v);
            break;
        }
    }

    /**
     * Snapshot of the inputs taken at submit. The update callback reads password from here when
     * the reply arrives.
     */
    private String phone, code, password, surePassword;

    @Override
    protected final void onMoreClick() {
        phone = phoneEdit.getText().toString();
        code = codeEdit.getText().toString();
        password = pwdEdit.getText().toString();
        surePassword = surePwdEdit.getText().toString();
        if (InputValidator.isValidPhone(this, phone)) {
            // 验证码
            boolean isCorrect = true;
            if (TextUtils.isEmpty(code)) {
                ToastUtil.show(this,
                        getString(R.string.error_input_verification));
                isCorrect = false;
            } else if (!code.matches("[\\d]{6}")) {
                ToastUtil.show(this,
                        getString(R.string.error_input_verification_fail_info));
                isCorrect = false;
            }
            // The password check is skipped when the code failed, so a bad code is reported on its
            // own.
            if (isCorrect
                    && InputValidator.isValidPassword(this,
                            password)) { // 密码
                if (!password.equals(surePassword))
                    ToastUtil.show(this, R.string.error_input_twice);
                else {
                    if (updateCallback == null) {
                        updateCallback = new ResponseCallback(this) {

                            @Override
                            public Object parseStream(InputStream is) {
                                return ResponseParser.parseStatus(is);
                            }

                            @Override
                            public void onResult(Object obj) {
                                Struct struct = (Struct) obj;
                                // A null result means no status could be read. A nonzero what
                                // shows the server's message from struct.obj.
                                if (struct == null)
                                    ToastUtil.show(FindPwdActivity.this,
                                            R.string.error_operate_fail);
                                else if (struct.what == 0) {
                                    // commit writes synchronously before finish, storing the
                                    // password captured at submit.
                                    getSharedPreferences(
                                            "My_Data", MODE_PRIVATE).edit()
                                            .putString("password", password)
                                            .commit();
                                    setResult(10000);
                                    finish();
                                } else
                                    ToastUtil.show(FindPwdActivity.this,
                                            struct.obj.toString());
                            }
                        };
                    }
                    if (updateParams == null)
                        updateParams = new RequestParams();
                    updateParams.put("Phone", phone);
                    updateParams.put("SMSCODE", code);
                    updateParams.put("newPassword", password);
                    new RequestTask(this, true).requestService("UserLogin_UpdatePassword",
                            updateParams, updateCallback);
                }
            }
        }
    }

    /**
     * 重置密码
     */
    private ResponseCallback updateCallback;
    private RequestParams updateParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.a_find_pwd);
        titleView.setText(R.string.find_pwd);
        setMoreVisible(true);
        moreButton.setText(R.string.submit);
        setBackVisible(true);
        phoneEdit = findViewById(R.id.a_find_pwd_edt_phone);
        codeEdit = findViewById(R.id.a_find_pwd_edt_code);
        pwdEdit = findViewById(R.id.a_find_pwd_edt_input_pwd);
        surePwdEdit = findViewById(R.id.a_find_pwd_edt_sure_pwd);
        getCodeView = findViewById(R.id.a_find_pwd_tv_get_code);
        getCodeView.setOnClickListener(this);
        codeTimer = new CodeTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching getCodeView after the screen is gone.
        codeTimer.cancel();
    }

    private ResponseCallback sendCodeCallback;
    private RequestParams sendCodeParams;

    /**
     * A countdown of 60000 ms with 1000 ms ticks that keeps the get-code link unclickable while it
     * runs.
     */
    final class CodeTimer extends CountDownTimer {

        public CodeTimer() {
            super(60000, 1000);
        }

        @Override
        public void onFinish() {
            // When the count ends, the label is restored and the link can be tapped again.
            getCodeView.setText(R.string.get_code);
            getCodeView.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeView.setClickable(false);
            // Shows the remaining whole seconds by integer division, so 45500 ms left shows 45.
            getCodeView.setText(String.format(
                    getString(R.string.count_tips_format),
                    millisUntilFinished / 1000));
        }

    }
}
