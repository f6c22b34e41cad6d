/*
 * Hosts the main screen, where five tab views switch one content area between five fragments, and
 * the title and the cart and more buttons follow the chosen tab. When the window first gets focus,
 * it offers to uninstall a package named calvelia.com if one is installed. It then shows a startup
 * dialog whose callback logs in again with stored credentials and checks for an update. If the
 * user agrees to the update, the package is downloaded through DownloadManager. Login, posting and
 * order screens are started for results with request codes 1 to 4, and onActivityResult maps each
 * code and result pair back to a tab.
 */
package calvelia.com;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.calvelia.yyy.R;

import java.util.ArrayList;
import java.util.List;

import calvelia.com.base.BaseActivity;
import calvelia.com.bean.Struct;
import calvelia.com.bean.UpdateInfo;
import calvelia.com.bean.UserInfo;
import calvelia.com.net.CommonUtil;
import calvelia.com.net.Logger;
import calvelia.com.net.PrefsUtil;
import calvelia.com.net.ToastUtil;
import calvelia.com.net.request.ApiRequest;
import calvelia.com.net.request.UpdateChecker;
import calvelia.com.sensor.SensorMarker;
import calvelia.com.widget.LoginPromptDialog;
import calvelia.com.widget.StartupDialog;
import calvelia.com.widget.UpdateDialog;

public class HomeActivity extends BaseActivity implements ShakeFragment.ShakeCallback {
	/**
	 * The three arrays are parallel: index i holds tab i's view, fragment and title string
	 * resource, and showTab uses the same index into all of them.
	 */
	private TextView[] tabViews = new TextView[5];
	private Fragment[] tabFragments = new Fragment[5];
	private int[] tabTitles = new int[5];

	private StartupDialog startupDialog;
	/**
	 * Index of the tab now shown; it stays -1 until the first showTab, so no earlier view is
	 * deselected on that first call.
	 */
	private int currentTab = -1;
	String phone;
	String password;
	UpdateDialog updateDialog;
	DownloadManager downloadManager;

	/**
	 * Runs when the startup dialog reports startup; the silent login and the update check are both
	 * started here and finish independently of each other.
	 */
	private StartupDialog.StartupListener startupListener = new StartupDialog.StartupListener() {
		@Override
		public void onStartup() {
			// Silent re-login with the stored credentials
			phone = PrefsUtil.getString("phone");
			password = PrefsUtil.getString("password");
			// The login is skipped when either stored value is missing, so a first run only checks
			// for updates.
			if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
				new ApiRequest(HomeActivity.this, false) {
					@Override
					public void onResult(Object obj) {
						Struct struct = (Struct) obj;
						// A what code of 10000 marks a successful login, and only then are the
						// credentials stored again.
						if (struct != null && struct.what == 10000) {
							PrefsUtil.putString("phone", phone);
							PrefsUtil.putString("password", password);
						}
					}
				}.login(phone, password);
			}

			new UpdateChecker(HomeActivity.this, new UpdateChecker.UpdateListener() {
				@Override
				public void onUpdateInfo(UpdateInfo updateInfo) {
					// Only update types 1 and 2 show the dialog; a null result or any other type
					// does nothing.
					if (updateInfo != null && (updateInfo.type == 1 || updateInfo.type == 2)) {
						updateDialog = new UpdateDialog(HomeActivity.this, new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The dialog hands back the update info as the clicked view's tag.
								UpdateInfo info = (UpdateInfo) v.getTag();
								if (info == null || TextUtils.isEmpty(info.downloadUrl)) {
									ToastUtil.show(HomeActivity.this, R.string.error_file_path);
									updateDialog.dismiss();
								} else {
									String url = info.downloadUrl;
									downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
									try {
										Uri downloadUri = Uri.parse(url);
										// The file name is the URL text after the last slash; for
										// a URL ending in a slash this is empty, and a name built
										// from the version name is used instead.
										String fileName = url.substring(url.lastIndexOf("/") + 1);
										if (TextUtils.isEmpty(fileName)) {
											fileName = "demoapp_yyy_" + CommonUtil.getVersionName(HomeActivity.this) + ".apk";
										}
										DownloadManager.Request request = new DownloadManager.Request(downloadUri);
										request.setVisibleInDownloadsUi(true);
										request.setTitle(getString(R.string.app_name));
										request.setDescription(getString(R.string.downloading_));
										// The file goes under the app's own external files
										// directory, in its downloads subfolder.
										request.setDestinationInExternalFilesDir(HomeActivity.this, Environment.DIRECTORY_DOWNLOADS, fileName);
										long downloadId = downloadManager.enqueue(request);
										PrefsUtil.putLong("downloadId", downloadId);
									} catch (Exception e) {
										ToastUtil.show(HomeActivity.this, R.string.error_file_path);
										Logger.logException(e);
										return;
									}
									// Type 1 keeps the dialog open and tells it the download
									// started; type 2 closes it.
									if (info.type == 1) {
										updateDialog.onDownloadStarted();
									} else {
										updateDialog.dismiss();
									}
								}
							}
						}, updateInfo);
						updateDialog.show();
					}
				}
			}).checkUpdate();
		}
	};

	private StartupDialog.OnExitListener exitListener = new StartupDialog.OnExitListener() {
		@Override
		public void onExit() {
			BMapApiApp.getInstance().exitApp();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		confirmExit = true;
		setContentLayout(R.layout.a_home);
		setBackVisible(false);
		titleView.setText(R.string.application_info);

		tabViews[0] = findViewById(R.id.a_home_tab_1);
		tabViews[1] = findViewById(R.id.a_home_tab_2);
		tabViews[2] = findViewById(R.id.a_home_tab_3);
		tabViews[3] = findViewById(R.id.a_home_tab_4);
		tabViews[4] = findViewById(R.id.a_home_tab_5);
		// Tab views use their index as id, see onClick
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setId(i);
			tabViews[i].setOnClickListener(this);
		}

		// The first tab's title depends on whether the stored city equals the zhongshan string
		// resource.
		if (getResources().getString(R.string.zhongshan).equals(UserInfo.City)) {
			tabTitles[0] = R.string.zhongshan_application_info;
		} else {
			tabTitles[0] = R.string.application_info;
		}
		tabTitles[1] = R.string.publicity_training2;
		tabTitles[2] = R.string.consultation_answer2;
		tabTitles[3] = R.string.free_contraceptives;
		tabTitles[4] = R.string.mine;
		initFragments();
	}

	/**
	 * Builds new fragment instances each time it is called. After a login or order result, it is
	 * followed by showTab(4): the pair first moves to tab 0 (unless already there), then to tab 4,
	 * so tab 4 ends up showing the new MineFragment.
	 */
	private void initFragments() {
		tabFragments[0] = new ShakeFragment();
		tabFragments[1] = new EmptyFragment();
		tabFragments[2] = new EmptyFragment();
		tabFragments[3] = new ContraceptiveListFragment();
		tabFragments[4] = new MineFragment();
		showTab(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the posting screen, 2 and 3 are login from the more and cart buttons,
		// and 4 is order confirmation. Result 10008 from the posting screen brings up tab 2.
		if (requestCode == 1 && resultCode == 10008) { // JoinCaActivity
			showTab(2);
			if (tabFragments[2] instanceof SensorMarker) {
			}
		} else if (requestCode == 2 && resultCode == 10000) { // LoginActivity
			// Login started from the more button (code 2) continues straight on to the posting
			// screen.
			startActivityForResult(new Intent(this, JoinCaActivity.class), 1);
		} else if (requestCode == 3 && resultCode == 10000) { // LoginActivity
			// Login started from the cart button (code 3) rebuilds the fragments, shows tab 4,
			// then opens order confirmation with code 4.
			initFragments();
			showTab(4);
			startActivityForResult(new Intent(this, SureOrderActivity.class), 4);
		} else if (requestCode == 4 && resultCode == 10008) { // SureOrderActivity
			initFragments();
			showTab(4);
		}
	}

	/**
	 * Called by ShakeFragment through ShakeCallback; it closes the startup dialog if that is still
	 * showing.
	 */
	@Override
	public void onShakeStart() {
		if (startupDialog != null && startupDialog.isShowing()) {
			startupDialog.dismiss();
		}
	}

	/**
	 * Does nothing when which equals the current tab, so repeated taps on one tab replace no
	 * fragment. Because replace is used, only one tab fragment is attached at a time.
	 */
	private void showTab(int which) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (currentTab != which) {
			transaction.replace(R.id.a_home_content, tabFragments[which]);
			// commitAllowingStateLoss lets the switch run even after state is saved, for example
			// when called from onActivityResult.
			transaction.commitAllowingStateLoss();
			if (currentTab != -1) {
				tabViews[currentTab].setSelected(false);
			}
			tabViews[which].setSelected(true);
			titleView.setText(tabTitles[which]);
			currentTab = which;

			// Only tab 4 shows the cart button. Its badge is hidden when the stored count is empty
			// or "0"; otherwise it shows the count text.
			if (which == 4) {
				setMoreVisible(false);
				setCartVisible(true);
				if (TextUtils.isEmpty(UserInfo.shopcarNum) || "0".equals(UserInfo.shopcarNum)) {
					shopNumberView.setVisibility(View.INVISIBLE);
				} else {
					shopNumberView.setText(UserInfo.shopcarNum);
					shopNumberView.setVisibility(View.VISIBLE);
				}
			} else {
				setCartVisible(false);
				setMoreVisible(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Ids 0 to 4 come from the setId loop in onCreate, and any other id goes to the base
		// class.
		switch (v.getId()) {
		case 0:
			showTab(0);
			break;
		case 1:
			showTab(1);
			break;
		case 2:
			showTab(2);
			break;
		case 3:
			showTab(3);
			break;
		case 4:
			showTab(4);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onFirstWindowFocus() {
		super.onFirstWindowFocus();

		// Ask the user to uninstall the old package if it is still installed
		PackageManager pm = getPackageManager();
		// All installed package names are collected and then searched for calvelia.com. On a
		// match, the system uninstall screen opens for it and a long toast explains why.
		List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
		List<String> packageNames = new ArrayList<String>();
		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i++) {
				packageNames.add(packageInfos.get(i).packageName);
			}
		}
		if (packageNames.contains("calvelia.com")) {
			Uri packageURI = Uri.parse("package:calvelia.com");
			startActivity(new Intent(Intent.ACTION_DELETE, packageURI));
			Toast.makeText(this, R.string.hava_old_version, Toast.LENGTH_LONG).show();
		}

		// The dialog is created on the first call and reused on any later one.
		if (startupDialog == null) {
			startupDialog = new StartupDialog(this, startupListener, exitListener);
		}
		startupDialog.show();
	}

	@Override
	protected void onMoreClick() {
		// A logged-in user goes to the posting screen with code 1. Otherwise a login prompt
		// appears, and its button opens login with code 2, which onActivityResult follows up.
		if (UserInfo.isLogin()) {
			startActivityForResult(new Intent(this, JoinCaActivity.class), 1);
		} else {
			new LoginPromptDialog(this, new OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivityForResult(new Intent(HomeActivity.this, LoginActivity.class), 2);
				}
			}).show();
		}
	}

	@Override
	protected void onCartClick() {
		// A logged-in user with an empty or "0" cart count gets an error toast, and a nonzero
		// count opens order confirmation with code 4. A user who is not logged in gets a prompt
		// leading to login with code 3.
		if (UserInfo.isLogin()) {
			if (TextUtils.isEmpty(UserInfo.shopcarNum) || "0".equals(UserInfo.shopcarNum)) {
				ToastUtil.show(this, R.string.error_no_order);
			} else {
				startActivityForResult(new Intent(this, SureOrderActivity.class), 4);
			}
		} else {
			new LoginPromptDialog(this, new OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivityForResult(new Intent(HomeActivity.this, LoginActivity.class), 3);
				}
			}).show();
		}
	}

}
