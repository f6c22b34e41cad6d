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
		Device d = null;
		if (NetworkAddressUtil.instance == null) {
			NetworkAddressUtil.instance = new NetworkAddressUtil();
		}
		TelephonyManager t = (TelephonyManager) BMapApiApp.getInstance().getSystemService(
				Context.TELEPHONY_SERVICE);
		if (t != null) {
			LocationManager locationManager = (LocationManager) BMapApiApp.getInstance()
					.getSystemService(Context.LOCATION_SERVICE);
			double lat = 0.0F;
			double lng = 0.0F;
			if (locationManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(BMapApiApp.getInstance().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(BMapApiApp.getInstance().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        Location l = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (l != null) {
                            lat = l.getLatitude();
                            lng = l.getLongitude();
                        }
					}
				}else {
                    Location l = locationManager
                            .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (l != null) {
                        lat = l.getLatitude();
                        lng = l.getLongitude();
                    }
                }

			}
			Point point = CommonUtil.getScreenSize(BMapApiApp.getInstance());
			d = new Device();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(BMapApiApp.getInstance().getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && !TextUtils.isEmpty(t.getDeviceId())) {
                    d.setDeviceId(t.getDeviceId());
                }else {
                    d.setDeviceId("0");
                }
            }else {
                if (TextUtils.isEmpty(t.getDeviceId())) {
                    d.setDeviceId("0");
                } else {
                    d.setDeviceId(t.getDeviceId());
                }
            }
			d.setDeviceId(d.getDeviceId());
			d.setImei(d.getDeviceId());
			d.setModel(Build.MODEL);
			d.setSystemType("Android");
			d.setSystemVersion(Build.VERSION.RELEASE);
			d.setMacAddress(((WifiManager) BMapApiApp.getInstance()
					.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress());
			d.setIpAddress(NetworkAddressUtil.getLocalIpAddress());
			d.setResolution(point.x + "x" + point.y);
			ConnectivityManager conn = (ConnectivityManager) BMapApiApp.getInstance()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = conn.getActiveNetworkInfo();
			d.setNetwork(info == null ? null : info.getTypeName());
			d.setCarrier(t.getSimOperatorName());
			d.setLatidute(String.valueOf(lat));
			d.setLongitude(String.valueOf(lng));
		}
		device = d;
		session = TextUtils.isEmpty(PrefsUtil.getString("session")) ? "" : PrefsUtil
				.getString("session");
		version = CommonUtil.getVersionName(BMapApiApp.getInstance());
		appname = "yyy";
		userId = TextUtils.isEmpty(UserInfo.UserId) ? "0" : UserInfo.UserId;
	}
}
