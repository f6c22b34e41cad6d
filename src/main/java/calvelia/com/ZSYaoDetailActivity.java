/*
 * Shows the details of a Contraceptives item received as the "Medicine" parcelable, along with the
 * caller's coordinates, province, city and IP. The advice flow chains two dialogs: first pick one
 * of two suggestions, then enter a phone number. After that, SubmitAdviseTask posts a SOAP
 * "Fun_PostAdvises" call. The out-of-stock button sends "Fun_PostOutofstock" through RequestTask;
 * a result of 1 sets result code 10008 and hides the button. The map button opens MapOfZS with
 * both coordinate pairs. The province, city and IP fields are shared by both submissions, and
 * whichever runs first replaces blank values with defaults.
 */
package calvelia.com;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calvelia.yyy.R;

import java.io.InputStream;
import java.util.HashMap;

import calvelia.com.base.BaseActivity;
import calvelia.com.bean.Contraceptives;
import calvelia.com.net.CommonUtil;
import calvelia.com.net.PrefsUtil;
import calvelia.com.net.ImageLoaderHelper;
import calvelia.com.net.ResponseParser;
import calvelia.com.net.SoapRequest;
import calvelia.com.net.ToastUtil;
import calvelia.com.net.request.RequestParams;
import calvelia.com.net.request.RequestTask;
import calvelia.com.net.request.ResponseCallback;

/**
 * 详情信息页
 */
public class ZSYaoDetailActivity extends BaseActivity {

	/** 名称控件 **/
	private TextView nameText;
	/** 地址控件 **/
	private TextView addressText;
	/** 电话控件 **/
	private TextView telText;
	/** 开放时间控件 **/
	private TextView openText;
	/** 服务控件 **/
	private TextView serverContentText;
	/** 服务对象标题 **/
	private TextView serverTxtText;
	/** 服务对象控件 **/
	private TextView aimObjectText;
	/** 类型控件 **/
	private TextView typeText;
	/** 查看地图按钮 **/
	private Button lookInMapButton;
	/** 建议按钮 **/
	private Button adviseButton;
	/** 城市图片按钮 **/
	private Button picButton;
	/** 流转按钮 **/
	Button outButton;

	/** 地图用经纬度 **/
	double selectedLati, selectedLongi;
	/**
	 * Caller's position from the intent extras, defaulting to 0 when absent.
	 */
	private double currentLati, currentLng;

	/**
	 * Filled from extras; if empty, replaced with defaults the first time a submission runs.
	 */
	String province, city, ip;

	/**
	 * Every click handler and the detail fill read this; when it is null, onCreate attaches no
	 * listeners.
	 */
	Contraceptives medicine;
	/** 输入有误需重新弹框 **/
	boolean advisePending = false, telPending = false;

	/**
	 * When a dialog's input is rejected, its handler sets the pending flag and shows a fresh
	 * dialog. The flag stops the same handler from moving to the next step, and it is cleared
	 * again at the end of the handler.
	 */
	Dialog adviseDialog = null, telDialog = null;
	/** 流转请求参数 **/
	private RequestParams request;
	/** 流转请求回调 **/
	private ResponseCallback requestCallback;

	/**
	 * Builds dialog 1 (choose an advice) or dialog 2 (enter a phone number). `old` pre-fills the
	 * phone field so that rejected input reappears in the re-shown dialog.
	 */
	protected final Dialog createDialog(int id, String old) {
		AlertDialog.Builder builder = null;
		LayoutInflater inflater = getLayoutInflater();
		if (id == 1) {
			// Each new advice dialog starts with no choice, so a choice from an earlier dialog
			// does not carry over.
			selectedAdvise = -1;
			// 选择建议
			View layout = inflater.inflate(R.layout.dialog_advise, null);
			builder = new AlertDialog.Builder(this).setTitle(getString(R.string.advise)).setView(layout);
			RadioGroup adviseRadioGroup = layout.findViewById(R.id.d_advise_rg);
			adviseRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Radio buttons map to indices: rb_1 gives 0 and rb_2 gives 1.
					// SubmitAdviseTask turns these into advise1 and advise2 text.
					if (checkedId == R.id.d_advise_rb_1) {
						selectedAdvise = 0;
					} else if (checkedId == R.id.d_advise_rb_2) {
						selectedAdvise = 1;
					}
				}
			});
			builder.setPositiveButton(R.string.btn_next, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// With no choice made, a fresh advice dialog replaces this one. The pending
					// flag skips the step to the phone dialog.
					if (selectedAdvise == -1) {
						Toast.makeText(getApplicationContext(), getString(R.string.advise_chose_first), Toast.LENGTH_SHORT)
								.show();
						advisePending = true;
						adviseDialog = createDialog(1, "");
						adviseDialog.show();
					}
					if (!advisePending) {
						adviseDialog.dismiss();
						telDialog = createDialog(2, "");
						telDialog.show();

					}
					advisePending = false;
				}
			});
		} else if (id == 2) {
			// 填写电话号码
			View layout = inflater.inflate(R.layout.dialog_tel, null);
			// `telInput` is replaced with each new phone dialog's field, and SubmitAdviseTask
			// later reads the phone number from it.
			builder = new AlertDialog.Builder(this).setTitle(getString(R.string.input_tel_info_hint)).setView(layout);
			telInput = layout.findViewById(R.id.et_content);
			telInput.setText(old);
			telInput.setSelectAllOnFocus(true);
			telInput.setInputType(InputType.TYPE_CLASS_PHONE);
			builder.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// The entry is rejected only if it is non-empty and its length is outside 5 to
					// 11. For example, "1234" is rejected and "12345678901" is accepted. An empty
					// entry skips the length check.
					if (!"".equals(telInput.getText().toString())) {
						if (telInput.getText().toString().length() < 5 || telInput.getText().toString().length() > 11) {
							Toast.makeText(getApplicationContext(), getString(R.string.tel_is_error), Toast.LENGTH_LONG).show();
							telInput.setSelectAllOnFocus(true);
							telPending = true;
							telDialog = createDialog(2, telInput.getText().toString());
							telDialog.show();
						}
					}
					if (!telPending) {
						// With no network, only a failure toast is shown; nothing is sent.
						if (!CommonUtil.isNetworkAvailable(ZSYaoDetailActivity.this)) {
							Toast.makeText(getApplicationContext(), getString(R.string.advise_fail), Toast.LENGTH_LONG).show();
						} else {
							new SubmitAdviseTask().execute();
							telDialog.dismiss();
						}
					}
					telPending = false;
				}
			});

		}
		builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog dialog = builder.create();
		// Fixed window sizes are set per dialog type: 200×160 for the advice dialog and 100×80 for
		// the phone dialog.
		if (id == 1) {
			dialog.getWindow().setLayout(200, 160);// 建议选择对话框
		}
		if (id == 2) {
			dialog.getWindow().setLayout(100, 80);// 电话填写框
		}
		return dialog;
	}

	/** 建议选择 **/
	private int selectedAdvise = -1;
	/** 建议填写电话框 **/
	private EditText telInput;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pic_btn:
				// The city picture dialog opens only when a picture URL exists; otherwise a "no
				// picture" toast is shown.
				if (!TextUtils.isEmpty(medicine.cityPicture)) {
					String url = medicine.cityPicture;
					View layout = getLayoutInflater().inflate(R.layout.citypic_detail_dialog, null);
					final Dialog dialog = new Dialog(this, R.style.warn_window_dialog);
					dialog.setContentView(layout);
					dialog.setCanceledOnTouchOutside(true);
					dialog.setCancelable(true);
					Window window = dialog.getWindow();
					WindowManager.LayoutParams params = window.getAttributes();
					// The window is sized to 90% of the screen width and 75% of the height. On a
					// 1080×1920 screen that gives 972×1440.
					params.width = (int) (CommonUtil.getScreenSize(ZSYaoDetailActivity.this).x * 0.9);
					params.height = (int) (CommonUtil.getScreenSize(ZSYaoDetailActivity.this).y * 0.75);
					window.setGravity(Gravity.CENTER);
					window.setAttributes(params);
					ImageView pictureImageView = layout.findViewById(R.id.iv_citypic);
					pictureImageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Tapping the picture closes the dialog, as does tapping outside it.
							dialog.dismiss();
						}
					});
					ImageLoaderHelper.imageLoader.displayImage(url, pictureImageView, ImageLoaderHelper.displayOptions,
							ImageLoaderHelper.listener);
					dialog.show();
				} else {
					Toast.makeText(this, R.string.no_city_pic, Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btnadvise:
				adviseDialog = createDialog(1, "");
				adviseDialog.show();
				break;

			case R.id.btn_out:
				// Items with an empty ID or ID "0" are never reported.
				if (!TextUtils.isEmpty(medicine.id) && !"0".equals(medicine.id)) {
					// The callback and the parameters object are created once and reused. Every
					// click re-puts all keys before build().
					if (requestCallback == null) {
						requestCallback = new ResponseCallback(ZSYaoDetailActivity.this) {

							@Override
							public Object parseStream(InputStream stream) {
								// The response value is the text of the "int" element; an empty
								// result is treated as 0, which counts as failure.
								String result = ResponseParser.findElementText(stream, "int");
								if (TextUtils.isEmpty(result)) {
									return 0;
								} else {
									return Integer.valueOf(result);
								}
							}

							@Override
							public void onResult(Object data) {
								if ((Integer) data == 1) {
									ToastUtil.show(ZSYaoDetailActivity.this, R.string.error_advise_success);
									// Result code 10008 is set for the caller, and the button is
									// hidden so the same item is not reported twice from this
									// screen.
									ZSYaoDetailActivity.this.setResult(10008);
									outButton.setVisibility(View.GONE);
								} else {
									ToastUtil.show(ZSYaoDetailActivity.this, R.string.error_submit_fail);
								}
							}
						};
					}
					if (request == null) {
						request = new RequestParams();
					}
					// These defaults are written back into the fields, so SubmitAdviseTask later
					// sees the same values.
					if (TextUtils.isEmpty(province)) {
						province = getResources().getString(R.string.default_string);
					}
					if (TextUtils.isEmpty(city)) {
						city = getResources().getString(R.string.default_string);
					}
					if (TextUtils.isEmpty(ip)) {
						ip = "127.0.0.0";
					}
					request.put("m_id", medicine.id);
					request.put("title", addressText.getText().toString());
					request.put("content", "");
					request.put("user", telText.getText().toString());
					request.put("telPhone", "");
					request.put("Province", province);
					request.put("City", city);
					request.put("IP", ip);
					request.build();
					// `province`, `city` and `ip` have just been filled with defaults if blank.
					new RequestTask(ZSYaoDetailActivity.this, true).requestService("Fun_PostOutofstock", request, requestCallback);
				}
				break;
			case R.id.btn_look_in_map:
				Intent intent = new Intent();
				intent.putExtra("address", medicine.address);
				intent.putExtra("selectlati", selectedLati);
				intent.putExtra("selectlongi", selectedLongi);
				intent.putExtra("currentLati", currentLati);
				intent.putExtra("currentLng", currentLng);
				intent.setClass(this, MapOfZS.class);
				startActivity(intent);
				break;
			default:
				super.onClick(v);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.zs_yaodetail);
		titleView.setText(R.string.detail_title);

		nameText = findViewById(R.id.txtname);
		addressText = findViewById(R.id.tv_address);
		telText = findViewById(R.id.tv_tel);
		openText = findViewById(R.id.tv_open);
		serverContentText = findViewById(R.id.tv_server_content);
		serverTxtText = findViewById(R.id.tv_server_txt);
		aimObjectText = findViewById(R.id.tv_server_object);
		typeText = findViewById(R.id.tv_type);
		lookInMapButton = findViewById(R.id.btn_look_in_map);
		adviseButton = findViewById(R.id.btnadvise);
		picButton = findViewById(R.id.pic_btn);
		outButton = findViewById(R.id.btn_out);

		Intent intent = getIntent();
		// Missing coordinates default to 0.
		currentLati = intent.getDoubleExtra("currentLati", 0);
		currentLng = intent.getDoubleExtra("currentLng", 0);
		province = intent.getStringExtra("currentProvince");
		city = intent.getStringExtra("currentCity");
		ip = intent.getStringExtra("IP");
		medicine = intent.getParcelableExtra("Medicine");
		if (medicine != null) {
			// `selectedLati` and `selectedLongi` stay 0 when the string is empty or cannot be
			// parsed as a double.
			if (!TextUtils.isEmpty(medicine.lati)) {
				try {
					selectedLati = Double.parseDouble(medicine.lati);
				} catch (Exception e) {
					selectedLati = 0;
				}
			}
			if (!TextUtils.isEmpty(medicine.longi)) {
				try {
					selectedLongi = Double.parseDouble(medicine.longi);
				} catch (Exception e) {
					selectedLongi = 0;
				}
			}
			nameText.setText(medicine.name);
			addressText.setText(medicine.address);
			telText.setText(medicine.tel);
			openText.setText(medicine.time);
			serverContentText.setText(medicine.server);
			typeText.setText(medicine.type);
			// The service-object label and its value are shown only when `aimObject` has text.
			if (!TextUtils.isEmpty(medicine.aimObject)) {
				serverTxtText.setVisibility(View.VISIBLE);
				aimObjectText.setVisibility(View.VISIBLE);
				aimObjectText.setText(medicine.aimObject);
			}
			if (!TextUtils.isEmpty(medicine.cityPicture)) {
				picButton.setVisibility(View.VISIBLE);
				picButton.setOnClickListener(this);
			}
			// Items already marked out of stock never show the report button.
			if (medicine.isOut) {
				outButton.setVisibility(View.GONE);
			} else {
				outButton.setVisibility(View.VISIBLE);
				outButton.setOnClickListener(this);
			}
			lookInMapButton.setOnClickListener(this);
			adviseButton.setOnClickListener(this);
		}

	}

	// 提交建议任务
	private final class SubmitAdviseTask extends AsyncTask<Object, Object, Object> {

		/**
		 * Created in onPreExecute and dismissed in onPostExecute.
		 */
		ProgressDialog progressDialog;

		@Override
		protected Object doInBackground(Object... params) {
			// Blank location values get the same defaults as the out-of-stock request.
			if (TextUtils.isEmpty(province)) {
				province = getResources().getString(R.string.default_string);
			}
			if (TextUtils.isEmpty(city)) {
				city = getResources().getString(R.string.default_string);
			}
			if (TextUtils.isEmpty(ip)) {
				ip = "127.0.0.0";
			}
			String content = "";
			// Selection 0 or 1 picks the matching advice text; any other value sends empty
			// content.
			if (selectedAdvise == 0) {
				content = getString(R.string.advise1);
			} else if (selectedAdvise == 1) {
				content = getString(R.string.advise2);
			}
			// 调用WebService提交建议
			HashMap<String, Object> soapParams = new HashMap<String, Object>(8);
			soapParams.put("title", addressText.getText().toString());
			soapParams.put("content", content);
			// "user" carries the item's phone number from the detail text, while "telPhone"
			// carries the number typed into the dialog.
			soapParams.put("user", telText.getText().toString());
			soapParams.put("telPhone", telInput.getText().toString());
			soapParams.put("Province", province);
			soapParams.put("City", city);
			soapParams.put("IP", ip);
			SoapRequest soap = null;
			// The endpoint path depends on whether the city is still the default string: the
			// default city uses "/SwayService/Service.asmx", and any other city uses
			// "/Service.asmx". Both are under the server from PrefsUtil.
			if (city.equals(getString(R.string.default_string))) {
				soap = new SoapRequest(PrefsUtil.getServer() + "/SwayService/Service.asmx", "Fun_PostAdvises", soapParams);
			} else {
				soap = new SoapRequest(PrefsUtil.getServer() + "/Service.asmx", "Fun_PostAdvises", soapParams);
			}
			return soap.getResultString();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// "-100" shows the no-network-or-service message and "1" shows success. Any other
			// result shows the phone-error message.
			if ("-100".equals(result)) {
				Toast.makeText(ZSYaoDetailActivity.this, R.string.no_net_or_service_confail, Toast.LENGTH_SHORT).show();
			} else if ("1".equals(result)) {
				Toast.makeText(ZSYaoDetailActivity.this, getString(R.string.advise_success), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ZSYaoDetailActivity.this, getString(R.string.tel_is_error), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(ZSYaoDetailActivity.this, "", getString(R.string.submiting));
		}

	}

}
