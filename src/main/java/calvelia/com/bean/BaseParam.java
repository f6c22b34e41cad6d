/*
 * Builds the common envelope sent with requests: device details, the stored session, the app
 * version, a fixed app name, the user id and an arbitrary body. All values are gathered once in
 * the constructor from system services on the application instance, from preferences and from
 * UserInfo. When no telephony service exists the device part stays null. Otherwise, missing
 * permissions or data fall back to placeholder values instead of failing.
 */
package calvelia.com.bean;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import calvelia.com.BMapApiApp;
import calvelia.com.net.CommonUtil;
import calvelia.com.net.NetworkAddressUtil;
import calvelia.com.net.PrefsUtil;

/**
 * 基础数据
 */
public class BaseParam {
	/**
	 * 设备信息
	 */
	public Device device;
	/**
	 * 当前会话的唯一编号
	 */
	public String session;
	/**
	 * 版本标识
	 */
	public String version;
	/**
	 * 请求接口的应用名称
	 */
	public String appname;
	/**
	 * 用户id
	 */
	public String userId;
	/**
	 * 请求参数
	 */
	public Object body;

	public BaseParam() {
		Device deviceInfo = null;
		// Creates the shared NetworkAddressUtil before getLocalIpAddress is called further down.
		if (NetworkAddressUtil.instance == null) {
			NetworkAddressUtil.instance = new NetworkAddressUtil();
		}
		TelephonyManager telephony = (TelephonyManager) BMapApiApp.getInstance().getSystemService(
				Context.TELEPHONY_SERVICE);
		if (telephony != null) {
			LocationManager locationManager = (LocationManager) BMapApiApp.getInstance()
					.getSystemService(Context.LOCATION_SERVICE);
			// Coordinates stay 0.0 when no location is available, so the device then reports "0.0"
			// for both.
			double lat = 0.0;
			double lng = 0.0;
			if (locationManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From Android 6.0, both fine and coarse location must be granted at run time
                    // before the network provider's last fix is read; on older versions no
                    // run-time check is made.
                    if (ActivityCompat.checkSelfPermission(BMapApiApp.getInstance().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(BMapApiApp.getInstance().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        Location location = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            lat = location.getLatitude();
                            lng = location.getLongitude();
                        }
					}
				}else {
                    Location location = locationManager
                            .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (location != null) {
                        lat = location.getLatitude();
                        lng = location.getLongitude();
                    }
                }

			}
			Point point = CommonUtil.getScreenSize(BMapApiApp.getInstance());
			deviceInfo = new Device();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The permission check comes first, so getDeviceId is called only once
                // READ_PHONE_STATE is granted; a denied permission or an empty id both yield "0".
                if (ActivityCompat.checkSelfPermission(BMapApiApp.getInstance().getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && !TextUtils.isEmpty(telephony.getDeviceId())) {
                    deviceInfo.setDeviceId(telephony.getDeviceId());
                }else {
                    deviceInfo.setDeviceId("0");
                }
            }else {
                if (TextUtils.isEmpty(telephony.getDeviceId())) {
                    deviceInfo.setDeviceId("0");
                } else {
                    deviceInfo.setDeviceId(telephony.getDeviceId());
                }
            }
			// The IMEI field reuses the device id, including the "0" fallback.
			deviceInfo.setImei(deviceInfo.getDeviceId());
			deviceInfo.setModel(Build.MODEL);
			deviceInfo.setSystemType("Android");
			deviceInfo.setSystemVersion(Build.VERSION.RELEASE);
			deviceInfo.setMacAddress(((WifiManager) BMapApiApp.getInstance()
					.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress());
			deviceInfo.setIpAddress(NetworkAddressUtil.getLocalIpAddress());
			// For example, a 1080 by 1920 screen gives "1080x1920".
			deviceInfo.setResolution(point.x + "x" + point.y);
			ConnectivityManager conn = (ConnectivityManager) BMapApiApp.getInstance()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = conn.getActiveNetworkInfo();
			// Network holds the active connection's type name, or null when there is no active
			// connection.
			deviceInfo.setNetwork(info == null ? null : info.getTypeName());
			deviceInfo.setCarrier(telephony.getSimOperatorName());
			deviceInfo.setLatidute(String.valueOf(lat));
			deviceInfo.setLongitude(String.valueOf(lng));
		}
		device = deviceInfo;
		// An empty or missing session becomes the empty string, and a missing user id becomes "0".
		session = TextUtils.isEmpty(PrefsUtil.getString("session")) ? "" : PrefsUtil
				.getString("session");
		version = CommonUtil.getVersionName(BMapApiApp.getInstance());
		appname = "yyy";
		userId = TextUtils.isEmpty(UserInfo.UserId) ? "0" : UserInfo.UserId;
	}
}
