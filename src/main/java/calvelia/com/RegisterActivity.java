/*
 * Collects nickname, password twice, phone and a province, city and area choice, validates them in
 * order and posts "UserRegister". The area picker writes the chosen names and ids into fields that
 * both the area text and the request read, so a submission without a pick is stopped by the
 * empty-area check. On a status of 0, the reply's obj2 becomes the new user id and the entered
 * values are copied into UserInfo. The phone and password are then stored in the "My_Data"
 * preferences before the screen finishes.
 */
package calvelia.com;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvelia.yyy.R;

import java.io.InputStream;

import calvelia.com.base.BaseActivity;
import calvelia.com.bean.Bean;
import calvelia.com.bean.Struct;
import calvelia.com.bean.UserInfo;
import calvelia.com.net.InputValidator;
import calvelia.com.net.ResponseParser;
import calvelia.com.net.ToastUtil;
import calvelia.com.net.request.RequestParams;
import calvelia.com.net.request.RequestTask;
import calvelia.com.net.request.ResponseCallback;
import calvelia.com.widget.AreaPicker;

public class RegisterActivity extends BaseActivity {
	private ResponseCallback registerLoader;
	private RequestParams registerParams;
	String nickname;
	String password;
	private String surePassword;
	String phone;
	private EditText nicknameEdit;
	private EditText passwordEdit;
	private EditText surePasswordEdit;
	private EditText phoneEdit;
	private String areaName;
	TextView areaText;
	private TextView ruleText;
	AreaPicker areaPicker;
	String provinceId;
	String province;
	String cityId;
	String city;
	String areaId;
	String area;
	SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.a_register);
		titleView.setText(R.string.register);
		setBackVisible(true);
		setMoreVisible(true);
		moreButton.setText(R.string.submit);
		nicknameEdit = findViewById(R.id.a_register_edt_nickname);
		passwordEdit = findViewById(R.id.a_register_edt_input_pwd);
		surePasswordEdit = findViewById(R.id.a_register_edt_sure_pwd);
		phoneEdit = findViewById(R.id.a_register_edt_phone);
		areaText = findViewById(R.id.a_register_edt_area);
		ruleText = findViewById(R.id.a_register_tv_rule);
		ruleText.setText(Html.fromHtml(getString(R.string.agree_rule)));
		// The area text and the rule text both send their taps to this activity's onClick.
		areaText.setOnClickListener(this);
		ruleText.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.a_register_edt_area) {
			if (areaPicker == null) {
				// The picker is created on the first tap and reused, so later taps show the same
				// picker with the same listener.
				areaPicker = new AreaPicker(this, new AreaPicker.AreaSelectListener() {
					
					@Override
					public void onAreaSelected(Bean province, Bean city, Bean area) {
						// A missing level stores id "0" and an empty name; e.g. a province and
						// city with no area gives areaId "0" and area "".
						if(province != null) {
							RegisterActivity.this.province = province.text;
							provinceId = province.id;
						} else {
							provinceId = "0";
							RegisterActivity.this.province = "";
						}
						if(city != null) {
							RegisterActivity.this.city = city.text;
							cityId = city.id;
						} else {
							cityId = "0";
							RegisterActivity.this.city = "";
						}
						if(area != null) {
							RegisterActivity.this.area = area.text;
							areaId = area.id;
						} else {
							RegisterActivity.this.area = ""; 
							areaId = "0";
						}
						// The text stays empty only when all three names are empty, which is what
						// the submit check tests; otherwise the names are joined with no
						// separator.
						if(TextUtils.isEmpty(RegisterActivity.this.province)&&
								TextUtils.isEmpty(RegisterActivity.this.city)&&
								TextUtils.isEmpty(RegisterActivity.this.area)) {
							areaText.setText("");
						} else {
							areaText.setText(RegisterActivity.this.province+RegisterActivity.this.city+RegisterActivity.this.area);
						}
					}
				});
			}
			areaPicker.show();
		}else if (v.getId() == R.id.a_register_tv_rule) {
			startActivity(new Intent(this, RegisterRuleActivity.class));
		}
		// Every click is also passed to the base class after the local handling.
		super.onClick(v);
	}
	@Override
	protected void onMoreClick() {
		nickname = nicknameEdit.getText().toString();
		password = passwordEdit.getText().toString();
		surePassword = surePasswordEdit.getText().toString();
		phone = phoneEdit.getText().toString();
		areaName = areaText.getText().toString();
		
		// Checks stop at the first failure; InputValidator receives this activity, while the later
		// checks show their own toast.
		if(!InputValidator.isValidPhone(this, phone)) {
			return;
		}
		if(!InputValidator.isValidPassword(this, password)) {
			return;
		}
		// The confirmation must match exactly, including case and spaces.
		if(!password.equals(surePassword)) {
			ToastUtil.show(this, R.string.error_input_twice);
			return;
		}
		if(TextUtils.isEmpty(nickname)) {
			ToastUtil.show(this, R.string.error_input_username);
			return;
		}
		if(TextUtils.isEmpty(areaName)) {
			ToastUtil.show(this, R.string.error_select_area);
			return;
		}
		if(registerLoader == null) {
			// Built on the first valid submit and reused; onResult reads the nickname, password,
			// phone and area fields when the reply arrives, so it stores the values from the
			// latest submit.
			registerLoader = new ResponseCallback(this) {
				
				@Override
				public Object parseStream(InputStream stream) {
					return ResponseParser.parseStatus(stream);
				}
				@Override
				public void onResult(Object result) {
					Struct struct = (Struct) result;
					if(struct == null) {
						ToastUtil.show(RegisterActivity.this, R.string.error_register_fail);
					} else if(struct.what!=0) {
						ToastUtil.show(RegisterActivity.this, struct.obj.toString());
					} else {
						ToastUtil.show(RegisterActivity.this, R.string.error_register_success);
						// obj2 carries the new user id, stored as text.
						UserInfo.UserId = struct.obj2.toString();
						UserInfo.NickName = nickname;
						UserInfo.Pwd = password;
						UserInfo.Phone = phone;
						UserInfo.ProvinceId = provinceId;
						UserInfo.Province = province;
						UserInfo.CityId = cityId;
						UserInfo.City = city;
						UserInfo.AreaId = areaId;
						UserInfo.Area = area;
						preferences = getSharedPreferences("My_Data", MODE_PRIVATE);
						preferences.edit().putString("phone", phone).putString("password", password).commit();
						// 10000: registered, log in automatically
						setResult(10000);
						finish();
					}
				}
			};
		}
		// The params object is made once and every field is put again on each submit, so a retry
		// sends the current input.
		if(registerParams == null) {
			registerParams = new RequestParams();
		}
		registerParams.put("UserName", nickname);
		registerParams.put("Password", password);
		registerParams.put("Phone", phone);
		registerParams.put("ProvinceId", provinceId);
		registerParams.put("Province", province);
		registerParams.put("CityId", cityId);
		registerParams.put("City", city);
		registerParams.put("AreaId", areaId);
		registerParams.put("Area", area);
		registerParams.build();
		new RequestTask(RegisterActivity.this, true).requestService("UserRegister", registerParams, registerLoader);
	}
}
