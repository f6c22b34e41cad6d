/*
 * Phone and password login screen. The phone stored in the My_Data preferences prefills the
 * username. A valid login stores phone and password there, then either starts HomeActivity or
 * returns result 10000 to the caller, depending on the flag extra. A successful registration
 * leaves by the same rule, while the forgotten-password and privacy links open other screens.
 */
package calvelia.com;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calvelia.yyy.R;

import calvelia.com.base.BaseActivity;
import calvelia.com.base.BaseWebActivity;
import calvelia.com.bean.Struct;
import calvelia.com.net.InputValidator;
import calvelia.com.net.ToastUtil;
import calvelia.com.net.request.ApiRequest;

public class LoginActivity extends BaseActivity {
    private EditText usernameInput;
    private EditText passwordInput;

    String phone;
    String password;
    /**
     * True when the screen is started with the flag extra. It chooses between starting
     * HomeActivity and returning a result, and it also sets confirmExit.
     */
    boolean fromHome = false;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.a_login);
        titleView.setText(R.string.login);
        fromHome = getIntent().getBooleanExtra("flag", false);
        confirmExit = fromHome;

        usernameInput = findViewById(R.id.a_login_edt_username);
        passwordInput = findViewById(R.id.a_login_edt_pwd);
        findViewById(R.id.a_login_btn).setOnClickListener(this);
        findViewById(R.id.a_login_tv_forget_pwd).setOnClickListener(this);
        findViewById(R.id.a_login_tv_register).setOnClickListener(this);
        findViewById(R.id.a_login_tv_private).setOnClickListener(this);

        prefs = getSharedPreferences("My_Data", Context.MODE_PRIVATE);
        phone = prefs.getString("phone", null);
        // The cursor is placed after the last character of the prefilled phone.
        if (!TextUtils.isEmpty(phone)) {
            usernameInput.setText(phone);
            usernameInput.setSelection(phone.length());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A registration reporting 10000 leaves this screen the same way a login does; a result
        // for the forgotten-password request (1001) is not handled here.
        if (requestCode == 1000 && resultCode == 10000) { // RegisterActivity
            if (fromHome) {
                startActivity(new Intent(this, HomeActivity.class));
            } else {
                setResult(10000);
            }
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_login_btn:
                phone = usernameInput.getText().toString();
                password = passwordInput.getText().toString();
                // The request is sent only when both the phone and password checks pass, and the
                // && stops at the first check that fails.
                if (InputValidator.isValidPhone(LoginActivity.this, phone) && InputValidator.isValidPassword(LoginActivity.this, password)) {
                    new ApiRequest(this, true) {
                        @Override
                        public void onResult(Object obj) {
                            Struct struct = (Struct) obj;
                            // A what of 10000 is success; a null result or any other value shows
                            // the login error toast and keeps the screen open.
                            if (struct != null && struct.what == 10000) {
                                ToastUtil.show(LoginActivity.this, R.string.error_login_success);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("phone", phone);
                                editor.putString("password", password);
                                // commit writes synchronously, so the stored values are in place
                                // before HomeActivity starts or this screen returns.
                                editor.commit();

                                // From home, a new HomeActivity is started. Otherwise the caller,
                                // such as HomeActivity with codes 2 or 3, gets 10000 and continues
                                // its own flow.
                                if (fromHome) {
                                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                                } else {
                                    setResult(10000);
                                }
                                finish();
                            } else {
                                ToastUtil.show(LoginActivity.this, R.string.error_login);
                            }
                        }
                    }.login(phone, password);
                }
                break;
            case R.id.a_login_tv_forget_pwd:
                startActivityForResult(new Intent(this, FindPwdActivity.class), 1001);
                break;
            case R.id.a_login_tv_register:
                startActivityForResult(new Intent(this, RegisterActivity.class), 1000);
                break;
            case R.id.a_login_tv_private:
                // Opens the privacy page in BaseWebActivity, with the title and URL passed as
                // extras.
                startActivity(new Intent(this, BaseWebActivity.class).putExtra("title", getString(R.string.privacy2)).putExtra("url", "http://www.demoapp.example/private.html"));
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
