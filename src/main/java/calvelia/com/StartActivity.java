/*
 * Runs the launch splash screen, which leads to either the home screen or the Yaoyiyao screen. On
 * first window focus it reads a stored agreement flag and, if unset, shows an agreement dialog
 * with a tappable privacy link; agreeing stores the flag, while disagreeing exits the app.
 * Permission checks come next, then a location request with a progress dialog. Each fix is
 * checked, copied into static UserInfo fields and turned into a handler message. The handler
 * navigates only when agreed is true and re-requests a location on failure. onPause stops the
 * client, onResume restarts it and onDestroy releases it.
 */
package calvelia.com;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.calvelia.yyy.R;
import com.umeng.analytics.MobclickAgent;

import calvelia.com.base.BaseActivity;
import calvelia.com.base.BaseWebActivity;
import calvelia.com.bean.UserInfo;
import calvelia.com.net.CommonUtil;
import calvelia.com.net.Logger;
import calvelia.com.net.PermissionConstants;
import calvelia.com.net.PrefsUtil;
import calvelia.com.net.ToastUtil;
import calvelia.com.widget.AgreementDialog;
import calvelia.com.widget.AgreementDialog.AgreeListener;
import calvelia.com.widget.AgreementDialog.CancelListener;
import calvelia.com.widget.PrivacySpan;
import calvelia.com.widget.PrivacySpan.PrivacyClickListener;

public class StartActivity extends BaseActivity {
	private ImageView splashView;

	/**
	 * Message codes for the handler: the two positive codes navigate, and -1 asks for another fix.
	 */
	private final int homeMessageWhat = 1;
	private final int yaoyiyaoMessageWhat = 2;
	private final int relocateMessageWhat = -1;

	private LocationClient locationClient;
	private boolean locationDone = false;
	/**
	 * Coordinates of the latest accepted fix, written by the listener before they are copied into
	 * UserInfo.
	 */
	double latitude, longitude;
	public LocationReceiver locationListener = new LocationReceiver();
	public final class LocationReceiver extends BDAbstractLocationListener {
		@Override
		public final void onReceiveLocation(BDLocation location) {
			if (location == null) {
				Toast.makeText(StartActivity.this, R.string.locating_is_notaviable, Toast.LENGTH_SHORT).show();
				handler.sendEmptyMessage(relocateMessageWhat);
			} else {
				longitude = location.getLongitude();
				latitude = location.getLatitude();
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// A coordinate of exactly 0.0 counts as a failed fix, just like a null location.
				// For example, latitude 39.9 with longitude 0.0 still triggers a relocate.
				if (longitude == 0D || latitude == 0D) {
					Toast.makeText(StartActivity.this, R.string.locating_is_notaviable, Toast.LENGTH_SHORT).show();
					handler.sendEmptyMessage(relocateMessageWhat);
				} else {
					locationDone = true;
					String province = location.getProvince();
					String city = location.getCity();
					Logger.logInfo("province=" + province + "  city=" + city + "  district="
							+ location.getDistrict() + "  street=" + location.getStreet());
					{
						// The fix goes into static UserInfo fields, which stay readable anywhere
						// in the process after this activity finishes.
						UserInfo.Latitude = latitude;
						UserInfo.Longitude = longitude;
						UserInfo.Province = province;
						UserInfo.City = city;
						UserInfo.Area = location.getDistrict();
						UserInfo.Street = location.getStreet();
					}
					// 定位到的省份等于默认字符串时进入Yaoyiyao，否则进入首页
					if (getResources().getString(R.string.default_string).equals(province)) {
						handler.sendEmptyMessage(yaoyiyaoMessageWhat);
					} else {
						handler.sendEmptyMessage(homeMessageWhat);
					}
				}
			}
		}

	}

	private ProgressDialog progressDialog;
	boolean agreed = false;

	final void checkPermissions() {
		if (!CommonUtil.hasPermissions(this, PermissionConstants.PERMISSIONS)) {
			// The request code 1009 must match the case handled in onRequestPermissionsResult. The
			// result arrives asynchronously, and locating starts from there.
			ActivityCompat.requestPermissions(this, PermissionConstants.PERMISSIONS, 1009);
		} else {
			startLocating();
		}
	}

	private void startLocating() {
		// The dialog is created once and reused by the relocate branch of the handler.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.locating));
			progressDialog.setCanceledOnTouchOutside(false);
		}

		progressDialog.show();
		// Fixes from here arrive in LocationReceiver.onReceiveLocation.
		locationClient.start();
	}

	private AgreementDialog agreementDialog;

	@Override
	protected final void onFirstWindowFocus() {
		super.onFirstWindowFocus();
		// The same "isAgreeLines" key is written by onAgree, so once the user has agreed, later
		// launches go straight to checkPermissions.
		agreed = PrefsUtil.getPrefs().getBoolean("isAgreeLines", false);
		if (!agreed) {
			// The dialog is built once, but its content text is rebuilt on every call below.
			if (agreementDialog == null) {
				agreementDialog = new AgreementDialog(this, new AgreeListener() {

					@Override
					public void onAgree() {
						// commit() writes the flag synchronously before the permission check
						// begins.
						PrefsUtil.getPrefs().edit().putBoolean("isAgreeLines", true).commit();
						agreed = true;
						checkPermissions();
					}
				}, new CancelListener() {

					@Override
					public void onDisagree() {
						BMapApiApp.getInstance().exitApp();
					}
				});
				agreementDialog.disagreeButton.setText(R.string.disagree);
				agreementDialog.agreeButton.setText(R.string.agree);
				agreementDialog.extraView.setVisibility(View.GONE);
			}

			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(R.string.lines_tips));
			// The clickable span covers the first occurrence of the privacy string in the tips
			// text. If the privacy string starts at index 10 and has length 4, the span covers 10
			// up to 14 (end exclusive). If it is not found, indexOf gives -1 and no link is added.
			int start = spannableStringBuilder.toString().indexOf(getString(R.string.privacy));
			if (start != -1) {
				spannableStringBuilder.setSpan(new PrivacySpan(this, new PrivacyClickListener() {
					@Override
					public void onPrivacyClick() {
						StartActivity.this.startActivity(new Intent(StartActivity.this, BaseWebActivity.class)
										.putExtra("title", getString(R.string.privacy2)).putExtra("url",
												"http://www.site.example/private.html"));
					}
				}), start, start + getString(R.string.privacy).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			agreementDialog.contentText.setText(spannableStringBuilder);
			// LinkMovementMethod is what routes taps on the TextView to the PrivacySpan; without
			// it the link would not react.
			agreementDialog.contentText.setMovementMethod(LinkMovementMethod.getInstance());

			agreementDialog.show();
		} else {
			checkPermissions();
		}
	}

	@SuppressLint("MissingSuperCall")
	@Override
	public void onCreate(Bundle bundle) {
		// Calls BaseActivity.onCreateBase instead of super.onCreate, which is why the
		// MissingSuperCall lint warning is suppressed.
		super.onCreateBase(bundle);
		setContentView(R.layout.start);

		confirmExit = true;

		MobclickAgent.updateOnlineConfig(this);

		// The client is built on the application instance rather than on this activity.
		locationClient = new LocationClient(BMapApiApp.getInstance());
		locationClient.registerLocationListener(locationListener);

		LocationClientOption locationOptions = new LocationClientOption();
		locationOptions.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式
		// bd09ll gives latitude and longitude in Baidu's coordinate system, and these are the
		// values stored in UserInfo.
		locationOptions.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		locationOptions.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
		locationOptions.setOpenGps(true);// 打开gps
		locationOptions.setLocationNotify(true);// 设置是否当gps有效时按照1S1次频率输出GPS结果
		locationOptions
				.setIgnoreKillProcess(false);// 定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程
		locationOptions.SetIgnoreCacheException(false);
		locationOptions.setWifiCacheTimeOut(5 * 60 * 1000);
		locationOptions.setEnableSimulateGps(false);// 设置是否需要过滤gps仿真结果
		// Address lookup must be on for getProvince, getCity, getDistrict and getStreet to be
		// filled in the listener.
		locationOptions.setIsNeedAddress(true);
		locationOptions.setNeedNewVersionRgc(true);
		locationClient.setLocOption(locationOptions);

		// Fades the splash image from 30% to full opacity over 1000 ms. The listener's callbacks
		// are empty, so navigation depends on the location result, not on the animation.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
		alphaAnimation.setDuration(1000);

		splashView = findViewById(R.id.a_start_iv);
		splashView.startAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
	}

	/**
	 * Fixes arrive only once locating has begun (after the agreement and the permissions);
	 * navigation also waits for agreed. finish() keeps the splash screen off the back stack.
	 */
	private Handler handler = new Handler() {
		@Override
		public final void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case homeMessageWhat:
				if (agreed) {
					startActivity(new Intent(StartActivity.this, HomeActivity.class));
					finish();
				}
				break;
			case yaoyiyaoMessageWhat:
				if (agreed) {
					startActivity(new Intent(StartActivity.this, Yaoyiyao.class));
					finish();
				}
				break;
			case relocateMessageWhat:
				// Reuses the progress dialog with the relocating text and asks the running client
				// for another fix, which comes back through the same listener.
				progressDialog.setMessage(getString(R.string.relocating));
				progressDialog.show();
				locationClient.requestLocation();
				break;
			}

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			// The listener is unregistered before the client stops. The field is then set to null
			// so that the null checks in onPause and onResume skip it.
			locationClient.stop();
			locationClient = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (locationClient != null) {
			// Locating stops while the screen is not visible, and onResume starts it again.
			locationClient.stop();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 1009:
			boolean granted = false;
			// An empty result array counts as denied. One denied entry is enough to deny: for
			// example, [GRANTED, DENIED] leaves granted false.
			if (grantResults.length > 0) {
				granted = true;
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						granted = false;
						break;
					}
				}
			}
			if (granted) {
				startLocating();
			} else {
				ToastUtil.show(StartActivity.this, R.string.err_permissions_in_set);
				// If any permission is refused, the splash screen closes after the toast and no
				// location is attempted.
				finish();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the client only once startLocating has built the dialog that the relocate branch uses.
		if (locationClient != null && progressDialog != null) {
			locationClient.start();
		}
	}

}
