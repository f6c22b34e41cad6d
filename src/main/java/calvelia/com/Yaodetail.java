/*
 * Shows one record passed in by the list screen and lets the user open its map, view its city
 * picture or send feedback about it. The feedback path is a chain: the choice dialog (type 1)
 * leads to the phone dialog (type 2), and a valid phone starts SubmitAdviseTask. adviseChoice and
 * telEdit are set by those dialogs and read later by the task, so the task must run only after
 * both dialogs have been built. The task sends the record's address and phone, the typed phone,
 * the chosen text and the location values as a SOAP request, then reports the reply in a toast.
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

import java.util.HashMap;

import calvelia.com.base.BaseActivity;
import calvelia.com.bean.Contraceptives;
import calvelia.com.net.CommonUtil;
import calvelia.com.net.PrefsUtil;
import calvelia.com.net.ImageLoaderHelper;
import calvelia.com.net.SoapRequest;

public class Yaodetail extends BaseActivity {
	/**
	 * -1 means no option is picked, 0 and 1 mean the first or second radio button;
	 * SubmitAdviseTask turns it into the feedback text.
	 */
	private int adviseChoice = -1;
	/**
	 * Taken from the intent; SubmitAdviseTask replaces empty values with defaults and writes them
	 * back here.
	 */
	String currentProvince;
	String currentCity;
	String ip;
	private double currentLati;
	private double currentLng;
	/**
	 * Parsed from the record's coordinate strings; they stay 0 when a string is empty or cannot be
	 * parsed, and are passed to the map screen.
	 */
	double selectLati;
	double selectLongi;
	Contraceptives medicine;

	private TextView nameView;
	private TextView addressView;
	private TextView telView;
	private TextView timeView;
	private TextView serverContentView;
	private TextView serverTxtView;
	private TextView aimObjectView;
	private TextView typeView;
	private Button mapButton;
	private Button btnAdvise;
	private Button btnPicture;

	/**
	 * Set inside a button handler when input is rejected, so the rest of that click skips its next
	 * step, then cleared at the end of the click.
	 */
	boolean retryAdvise = false;
	boolean telInvalid = false;
	/**
	 * Hold the dialog currently shown, so handlers can dismiss it.
	 */
	Dialog adviseDialog = null;
	Dialog telDialog = null;
	/**
	 * Input of the most recently built phone dialog; SubmitAdviseTask reads its text.
	 */
	private EditText telEdit;

	/**
	 * 创建一个{@linkplain Dialog}对象<br>
	 * <b>目前支持以下{@linkplain Dialog} : </b><br>
	 * <li>意见反馈对话框
	 * <li>电话输入对话框
	 * 
	 * @param type 1为意见反馈对话框，2为电话输入对话框
	 * @param tel 电话输入框的初始内容
	 * @return 响应创建的对话框
	 */
	protected final Dialog createDialog(int type, String tel) {
		Dialog dialog = null;
		AlertDialog.Builder builder = null;
		LayoutInflater inflater = this.getLayoutInflater();
		View dialogView = null;
		if (type == 1) {
			// Each new choice dialog starts with nothing picked, including the copy shown after a
			// rejected click.
			adviseChoice = -1;
			dialogView = inflater.inflate(R.layout.dialog_advise, null);
			builder = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.advise)).setView(dialogView);
			final RadioGroup rg = dialogView
					.findViewById(R.id.d_advise_rg);
			rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public final void onCheckedChanged(RadioGroup group, int checkId) {

					if (checkId == R.id.d_advise_rb_1)
						adviseChoice = 0;
					else if (checkId == R.id.d_advise_rb_2)
						adviseChoice = 1;
				}
			});
			builder.setPositiveButton(R.string.btn_next,
					new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog,
								int whichButton) {
							// With nothing picked, a toast and a fresh choice dialog appear, and
							// retryAdvise stops the block below from opening the phone dialog.
							if (adviseChoice == -1) {
								Toast.makeText(getApplicationContext(),
										getString(R.string.advise_chose_first), Toast.LENGTH_SHORT).show();
								retryAdvise = true;
								adviseDialog = createDialog(1, "");
								adviseDialog.show();
							}
							if (!retryAdvise) {
								adviseDialog.dismiss();
								telDialog = createDialog(2, "");
								telDialog.show();
							}
							retryAdvise = false;
						}
					});
		} else if (type == 2) {
			dialogView = inflater.inflate(R.layout.dialog_tel, null);
			builder = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.input_tel_info_hint)).setView(
							dialogView);
			telEdit = dialogView.findViewById(R.id.et_content);
			telEdit.setText(tel);
			telEdit.setSelectAllOnFocus(true);
			telEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			builder.setPositiveButton(R.string.btn_confirm,
					new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog,
								int which) {
							// An empty phone is accepted; otherwise it needs 5 to 11 characters.
							// "1234" (4) and a 12-character entry are rejected, "12345" passes.
							if (!"".equals(telEdit.getText().toString())
									&& (telEdit.getText().toString().length() < 5 || telEdit
											.getText().toString().length() > 11)) {
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.tel_is_error),
										Toast.LENGTH_LONG).show();
								telEdit.setSelectAllOnFocus(true);
								telInvalid = true;
								// The new dialog is filled with the rejected text so the user can
								// correct it.
								telDialog = createDialog(2, telEdit.getText()
										.toString());
								telDialog.show();
							}
							if (!telInvalid) {
								// Without a network only a toast is shown and the task is not
								// started.
								if (!CommonUtil.isNetworkAvailable(Yaodetail.this)) {
									Toast.makeText(getApplicationContext(),
											getString(R.string.advise_fail),
											Toast.LENGTH_LONG).show();
								} else {
									// The task reads adviseChoice and telEdit when it runs in the
									// background.
									new SubmitAdviseTask().execute();
									telDialog.dismiss();
								}
							}
							telInvalid = false;
						}
					});
		}
		builder.setNegativeButton(R.string.btn_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog,
							int whichButton) {
						dialog.dismiss();
					}
				});
		dialog = builder.create();
		// Only types 1 and 2 get a size; builder would be null for any other type.
		if (type == 1) {
			dialog.getWindow().setLayout(200, 160);
		}
		if (type == 2) {
			dialog.getWindow().setLayout(100, 80);
		}
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_look_in_map:
			// The map screen gets the record's address and coordinates plus the user's current
			// position.
			Intent intent = new Intent();
			intent.putExtra("address", medicine.address);
			intent.putExtra("selectlati", selectLati);
			intent.putExtra("selectlongi", selectLongi);
			intent.putExtra("currentLati", currentLati);
			intent.putExtra("currentLng", currentLng);
			intent.setClass(Yaodetail.this, MapOfZS.class);
			startActivity(intent);
			break;
		case R.id.btnadvise:
			adviseDialog = createDialog(1, "");
			adviseDialog.show();
			break;
		case R.id.pic_btn:
			// Checked again here even though the button is only shown for a non-empty picture URL.
			if (!TextUtils.isEmpty(medicine.cityPicture)) {
				String url = medicine.cityPicture;
				View view = getLayoutInflater().inflate(
						R.layout.citypic_detail_dialog, null);
				final Dialog dialog = new Dialog(this, R.style.warn_window_dialog);
				dialog.setContentView(view);
				dialog.setCanceledOnTouchOutside(true);
				dialog.setCancelable(true);
				Window dialogWindow = dialog.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				// The dialog takes 90% of the screen width and 75% of its height; on a
				// 1080-pixel-wide screen that is 972 pixels.
				lp.width = (int) (CommonUtil.getScreenSize(this).x * 0.9);
				lp.height = (int) (CommonUtil.getScreenSize(this).y * 0.75);
				dialogWindow.setGravity(Gravity.CENTER);
				dialogWindow.setAttributes(lp);
				ImageView iv = view.findViewById(R.id.iv_citypic);
				// Tapping the picture closes the dialog.
				iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				ImageLoaderHelper.imageLoader.displayImage(url, iv,
						ImageLoaderHelper.displayOptions, ImageLoaderHelper.listener);
				dialog.show();
			} else {
				// 显示没有城市范围
				Toast.makeText(this, R.string.no_city_pic, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			// Other views, such as the title bar, are handled by BaseActivity.
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.yaodetail);
		titleView.setText(R.string.detail_title);

		nameView = findViewById(R.id.txtname);
		addressView = findViewById(R.id.tv_address);
		telView = findViewById(R.id.tv_tel);
		timeView = findViewById(R.id.tv_open);
		serverContentView = findViewById(R.id.tv_server_content);
		serverTxtView = findViewById(R.id.tv_server_txt);
		aimObjectView = findViewById(R.id.tv_server_object);
		typeView = findViewById(R.id.tv_type);
		mapButton = findViewById(R.id.btn_look_in_map);
		btnAdvise = findViewById(R.id.btnadvise);
		btnPicture = findViewById(R.id.pic_btn);

		Intent intent = getIntent();
		// Missing extras give 0.0, which is forwarded to the map screen unchanged.
		currentLati = intent.getDoubleExtra("currentLati", 0.0);
		currentLng = intent.getDoubleExtra("currentLng", 0.0);
		currentProvince = intent.getStringExtra("currentProvince");
		currentCity = intent.getStringExtra("currentCity");
		ip = intent.getStringExtra("IP");
		// With no record, no views are filled and no button listeners are set, so the buttons do
		// nothing.
		medicine = intent.getParcelableExtra("Medicine");
		if (medicine != null) {
			if(!TextUtils.isEmpty(medicine.lati)){
				try {
					selectLati = Double.parseDouble(medicine.lati);
				} catch (Exception e) {
					selectLati = 0;
				}
			}
			if(!TextUtils.isEmpty(medicine.longi)){
				try {
					selectLongi = Double.parseDouble(medicine.longi);
				} catch (Exception e) {
					selectLongi = 0;
				}
			}

			nameView.setText(medicine.name);
			addressView.setText(medicine.address);
			telView.setText(medicine.tel);
			timeView.setText(medicine.time);
			serverContentView.setText(medicine.server);
			typeView.setText(medicine.type);
			// The target-group label and value are shown only when the record has one.
			if(!TextUtils.isEmpty(medicine.aimObject)){
				serverTxtView.setVisibility(View.VISIBLE);
				aimObjectView.setVisibility(View.VISIBLE);
				aimObjectView.setText(medicine.aimObject);
			}
			// The picture button is shown and made clickable only when a picture URL exists.
			if(!TextUtils.isEmpty(medicine.cityPicture)){
				btnPicture.setVisibility(View.VISIBLE);
				btnPicture.setOnClickListener(this);
			}
			
			mapButton.setOnClickListener(this);
			btnAdvise.setOnClickListener(this);
		}
	}

	/**
	 * 意见反馈提交
	 */
	private final class SubmitAdviseTask extends AsyncTask<Void, Void, String> {
		/**
		 * Shown while the request runs and closed in onPostExecute.
		 */
		ProgressDialog progressDialog;

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(Yaodetail.this, "", getString(R.string.submiting));
		}

		@Override
		protected final String doInBackground(Void... params) {
			// Defaults are written into the activity fields, so a later submission reuses them.
			if (TextUtils.isEmpty(currentProvince)) {
				currentProvince= getResources().getString(R.string.default_string);
			}
			if (TextUtils.isEmpty(currentCity)) {
				currentCity= getResources().getString(R.string.default_string);
			}
			if(TextUtils.isEmpty(ip)){
				ip="127.0.0.0";
			}
			String content = "";
			// Any other choice leaves the content empty.
			if (adviseChoice == 0) {
				content = getString(R.string.advise1);
			} else if (adviseChoice == 1) {
				content = getString(R.string.advise2);
			}
			
			HashMap<String, Object> param = new HashMap<String, Object>(8);
			// Title and user come from the address and phone shown on screen; telPhone is what the
			// user typed.
			param.put("title", addressView.getText().toString());
			param.put("content", content);
			param.put("user", telView.getText().toString());
			param.put("telPhone", telEdit.getText().toString());
			param.put("Province", currentProvince);
			param.put("City", currentCity);
			param.put("IP", ip);
			// When the city was empty and replaced by the default string, the request goes to the
			// SwayService endpoint; for a known city it goes to /Service.asmx on the same server.
			SoapRequest request =currentCity.equals(getString(R.string.default_string))?
					   new SoapRequest(PrefsUtil.getServer() + "/SwayService/Service.asmx","Fun_PostAdvises",param):
					   new SoapRequest(PrefsUtil.getServer() + "/Service.asmx","Fun_PostAdvises",param);
					   return request.getResultString();
					   
		}

		@Override
		protected final void onPostExecute(String response) {
			super.onPostExecute(response);
			// Closed only if still showing, because the user may have dismissed it already.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// "-100" shows the connection-failure message, "1" shows success, and any other reply
			// shows the phone-error message.
			if ("-100".equals(response)) {
				Toast.makeText(Yaodetail.this, R.string.no_net_or_service_confail,
						Toast.LENGTH_SHORT).show();
			} else {
				if ("1".equals(response)) {
					Toast.makeText(Yaodetail.this,
							getString(R.string.advise_success),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(Yaodetail.this,
							getString(R.string.tel_is_error),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
