/*
 * Runs the shake-to-search home screen. When the window first gets focus it checks whether a
 * package named "calvelia.com" is installed, and if so it opens the system uninstall prompt. It
 * then shows the agreement dialog. Agreeing starts an update check and registers the shake sensor;
 * disagreeing exits the app. A shake or a button press plays a sound, vibrates and animates, and
 * the `shaking` flag blocks re-entry until the sound finishes. When playback completes, the screen
 * opens Yaoresult if the network is available. The sensor is registered in onResume and
 * unregistered in onPause and onDestroy.
 */
package calvelia.com;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.calvelia.yyy.R;

import java.util.ArrayList;
import java.util.List;

import calvelia.com.base.BaseActivity;
import calvelia.com.base.BaseWebActivity;
import calvelia.com.bean.UpdateInfo;
import calvelia.com.bean.UserInfo;
import calvelia.com.net.CommonUtil;
import calvelia.com.net.Logger;
import calvelia.com.net.PrefsUtil;
import calvelia.com.net.ToastUtil;
import calvelia.com.net.request.UpdateChecker;
import calvelia.com.sensor.ShakeDetector;
import calvelia.com.widget.AgreementDialog;
import calvelia.com.widget.UpdateDialog;

/**
 * 摇一摇首页
 */
public class Yaoyiyao extends BaseActivity {

	/** 摇一摇图标 **/
	private ImageView shakeImage;
	/** 摇一摇按钮 **/
	private Button shakeButton;
	/** 震动动画 **/
	Animation shakeAnim;
	/** 是否摇晃中 **/
	boolean shaking = false;
	/** 摇晃中声音 **/
	MediaPlayer shakePlayer;
	/** 震动控制 **/
	private Vibrator vibrator;
	/** 摇动感应器 **/
	ShakeDetector shakeSensor;
	/** 提示框(同意协议) **/
	AgreementDialog promptDialog;
	/** 更新提示框 **/
	UpdateDialog updateDialog;
	/** 下载管理器 **/
	DownloadManager downloadManager;

	/**
	 * 同意启用摇一摇监听器实现
	 */
	private AgreementDialog.AgreeListener agreeListener = new AgreementDialog.AgreeListener() {

		// Starts the update check, then registers the shake sensor in addition to the registration
		// onResume already does.
		@Override
		public void onAgree() {
			// 检查软件更新
			UpdateChecker updateChecker = new UpdateChecker(Yaoyiyao.this, new UpdateChecker.UpdateListener() {

				// Only types 1 and 2 show a dialog; a null result or any other type does nothing.
				@Override
				public void onUpdateInfo(UpdateInfo updateInfo) {
					// 类型为1或2时提示更新
					if (updateInfo != null && (updateInfo.type == 1 || updateInfo.type == 2)) {
						updateDialog = new UpdateDialog(Yaoyiyao.this, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The download target comes from the UpdateInfo stored as the
								// clicked view's tag. A null tag or an empty URL takes the else
								// branch, which shows a toast and dismisses the dialog.
								UpdateInfo info = (UpdateInfo) v.getTag();
								if (info != null && !TextUtils.isEmpty(info.downloadUrl)) {
									Uri downloadUri = Uri.parse(info.downloadUrl);
									downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
									// The file name is the text after the last slash, so
									// ".../app.apk" gives "app.apk". A URL ending in "/" gives an
									// empty name, which falls back to a name built from the
									// current version name.
									try {
										// 根据下载链接生成文件名称
										String fileName = info.downloadUrl.substring(info.downloadUrl.lastIndexOf("/") + 1);
										// 如果上一步获取的文件名称为空则用默认文件名
										if (TextUtils.isEmpty(fileName)) {
											fileName = "sampleco_yyy_" + CommonUtil.getVersionName(Yaoyiyao.this) + ".apk";
										}
										DownloadManager.Request request = new DownloadManager.Request(downloadUri);
										// 设置下载时和下载完成时通知栏是否可见
										request.setVisibleInDownloadsUi(true);
										// 设置通知标题
										request.setTitle(getString(R.string.app_name));
										// 设置通知提示
										request.setDescription(getString(R.string.downloading_));
										// The file is saved in the app's own external-files
										// Downloads directory, not in the shared Downloads folder.
										request.setDestinationInExternalFilesDir(Yaoyiyao.this, Environment.DIRECTORY_DOWNLOADS,
												fileName);
										// The ID returned by enqueue is stored in preferences
										// under "downloadId".
										long downloadId = downloadManager.enqueue(request);
										PrefsUtil.putLong("downloadId", downloadId);
									} catch (Exception e) {
										ToastUtil.show(Yaoyiyao.this, R.string.error_file_path);
										Logger.logException(e);
									}
									// This runs whether enqueue succeeded or threw. Type 1 keeps
									// the dialog open in its download-started state, while type 2
									// closes it.
									if (info.type == 1) {
										// 类型为1时更新框不消失
										updateDialog.onDownloadStarted();
									} else {
										updateDialog.dismiss();
									}
								} else {
									ToastUtil.show(Yaoyiyao.this, R.string.error_file_path);
									updateDialog.dismiss();
								}
							}

						}, updateInfo);
						updateDialog.show();
					}
				}
			});
			updateChecker.checkUpdate();
			shakeSensor.register();

		}
	};

	/**
	 * 不同意启用摇一摇监听器实现
	 */
	private AgreementDialog.CancelListener cancelListener = new AgreementDialog.CancelListener() {

		@Override
		public void onDisagree() {
			// Refusing the agreement ends the whole app through the application object.
			BMapApiApp.getInstance().exitApp();
		}
	};

	@Override
	protected final void onFirstWindowFocus() {
		super.onFirstWindowFocus();
		// 查看手机是否安装旧版摇一摇
		List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
		List<String> packageNames = new ArrayList<String>();
		if (packages != null) {
			for (int i = 0; i < packages.size(); i++) {
				packageNames.add(packages.get(i).packageName);
			}
		}
		// The uninstall prompt does not stop the flow: the agreement dialog below is still shown.
		if (packageNames.contains("calvelia.com")) {
			Uri packageUri = Uri.parse("package:calvelia.com");
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
			startActivity(uninstallIntent);
			Toast.makeText(this, R.string.hava_old_version, Toast.LENGTH_LONG).show();
		}
		// The dialog is built once and reused if focus handling runs again.
		if (promptDialog == null) {
			promptDialog = new AgreementDialog(this, agreeListener, cancelListener);
		}
		promptDialog.show();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The privacy link opens BaseWebActivity with a title and a URL extra; all other IDs are
		// left to the superclass.
		if (v.getId() == R.id.a_tv_private) {
			startActivity(new Intent(this, BaseWebActivity.class).putExtra("title", getString(R.string.privacy2)).putExtra(
					"url", "http://www.sampleco.example/private.html"));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.yaoyiyao);
		setBackVisible(false);
		confirmExit = true;

		shakeImage = findViewById(R.id.iv_shake);
		findViewById(R.id.a_tv_private).setOnClickListener(this);
		// 点击摇一摇按钮事件监听
		shakeButton = findViewById(R.id.btnShake);
		shakeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without this check a second press would restart the sound and vibration
				// mid-shake.
				if (!shaking) { // 如果没有在摇晃中
					if (shakeAnim != null) {
						shakeImage.startAnimation(shakeAnim);
					}
					// The previous player is released before a new one is created. If create
					// returns null, nothing plays and `shaking` stays false, so the next press
					// tries again.
					if (shakePlayer != null) {
						shakePlayer.release();
					}
					shakePlayer = MediaPlayer.create(Yaoyiyao.this, R.raw.shake);
					if (shakePlayer != null && !shakePlayer.isPlaying()) {
						shaking = true;
						shakePlayer.start();

						if (vibrator != null) {
							// Vibrates for 500 ms alongside the sound.
							vibrator.vibrate(500);
						}
						// 摇晃结束时的事件监听
						shakePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								// Completion clears `shaking` first, so the user can shake again
								// even when the network is down. The static UserInfo location
								// fields are passed to Yaoresult.
								shaking = false;
								if (CommonUtil.isNetworkAvailable(Yaoyiyao.this)) {
									if (shakePlayer != null && shakePlayer.isPlaying()) {
										shakePlayer.stop();
									}
									Intent intent = new Intent(Yaoyiyao.this, Yaoresult.class);
									intent.putExtra("currentLati", UserInfo.Latitude);
									intent.putExtra("currentLng", UserInfo.Longitude);
									intent.putExtra("currentProvince", UserInfo.Province);
									intent.putExtra("currentCity", UserInfo.City);
									startActivity(intent);
								} else {
									Toast.makeText(Yaoyiyao.this, R.string.network_invaliable, Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}
			}
		});

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		shakeSensor = new ShakeDetector(this);
		// 设置摇动的监听事件
		shakeSensor.listener = new ShakeDetector.OnShakeListener() {

			@Override
			public void onShake() {
				// A shake also closes the agreement dialog if it is open, then runs the same
				// sequence as the button.
				if (promptDialog != null && promptDialog.isShowing()) {
					promptDialog.dismiss();
				}
				if (!shaking) {
					if (shakeAnim != null) {
						shakeImage.startAnimation(shakeAnim);
					}
					if (shakePlayer != null) {
						shakePlayer.release();
					}
					shakePlayer = MediaPlayer.create(Yaoyiyao.this, R.raw.shake);
					if (shakePlayer != null && !shakePlayer.isPlaying()) {
						shaking = true;
						shakePlayer.start();

						if (vibrator != null) {
							vibrator.vibrate(500);
						}
						shakePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								shaking = false;
								if (CommonUtil.isNetworkAvailable(Yaoyiyao.this)) {
									if (shakePlayer != null && shakePlayer.isPlaying()) {
										shakePlayer.stop();
									}
									Intent intent = new Intent(Yaoyiyao.this, Yaoresult.class);
									intent.putExtra("currentLati", UserInfo.Latitude);
									intent.putExtra("currentLng", UserInfo.Longitude);
									intent.putExtra("currentProvince", UserInfo.Province);
									intent.putExtra("currentCity", UserInfo.City);
									startActivity(intent);
								} else {
									Toast.makeText(Yaoyiyao.this, R.string.network_invaliable, Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}
			}
		};

		// The animation is loaded last; both trigger paths check it for null.
		shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_vertical);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (shakePlayer != null) {
			shakePlayer.release();
		}
		// Unregisters again, although onPause has already done so.
		shakeSensor.unregister();
	}

	@Override
	protected void onPause() {
		super.onPause();
		shakeSensor.unregister();
	}

	@Override
	protected void onResume() {
		super.onResume();
		shakeSensor.register();
	}

}
