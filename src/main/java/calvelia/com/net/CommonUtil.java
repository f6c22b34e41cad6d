/*
 * Groups stateless helpers. Two parsers turn each child SoapObject of a SOAP response into a
 * knowledge item or a generic bean, reading named properties through SoapRequest. Each parser
 * returns a new list, which is empty when the response has no children. Other helpers check
 * network availability and granted runtime permissions, look up screen size and app version, and
 * supply two dialog click listeners.
 */
package calvelia.com.net;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

import calvelia.com.BMapApiApp;
import calvelia.com.bean.Bean;
import calvelia.com.bean.Sk;

/**
 * 提供常用的Java代码功能
 */
public final class CommonUtil {

	/**
	 * 解析知识点主题列表
	 */
	public static ArrayList<Sk> parseSkList(
			final SoapObject soapObject) {
		ArrayList<Sk> items = new ArrayList<Sk>();
		int count = soapObject.getPropertyCount();
		if (count != 0) {
			items.clear();
			for (int i = 0; i < count; i++) {
				// Every child must itself be a SoapObject, or the cast throws.
				SoapObject soap = (SoapObject) soapObject.getProperty(i);
				Sk item = new Sk();//创建知识点实体对象保存数据
				item.id = SoapRequest.getStringProperty(soap, "Id", "0");//ID
				item.text = SoapRequest.getStringProperty(soap, "Title", "");//标题
				item.content = SoapRequest.getStringProperty(soap, "Contents", "");//图文
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * 网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// False when no network is active or the active one reports itself unavailable.
		return info != null && info.isAvailable();
	}

	/**
	 * 判断系统版本是否在6.0及以上，并对申请权限进行判断
	 * 
	 * @param context
	 * @param permissions
	 * @return
	 */
	public static boolean hasPermissions(Context context, String[] permissions) {
		boolean isGranted = true;
		// Below Android 6.0 the method returns true without checking. A null or empty array also
		// returns true, and the loop stops at the first denied permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (permissions != null && permissions.length != 0) {
				for (int i = 0; i < permissions.length; i++) {
					if (ActivityCompat.checkSelfPermission(context,
							permissions[i]) != PackageManager.PERMISSION_GRANTED) {
						isGranted = false;
						break;
					}
				}
			}
		}
		return isGranted;
	}

	public static Point getScreenSize(Context context) {
		Point p = new Point();
		// Pixel sizes come from the resources' display metrics rather than from a window query.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		p.x = dm.widthPixels;
		p.y = dm.heightPixels;
		return p;
	}

	/**
	 * 解析列表消息
	 */
	public static ArrayList<Bean> parseBeanList(final SoapObject soapObject) {
		ArrayList<Bean> items = new ArrayList<Bean>();
		final int count = soapObject.getPropertyCount();
		if (count != 0) {
			items.clear();
			for (int i = 0; i < count; i++) {
				SoapObject soap = (SoapObject) soapObject.getProperty(i);
				Bean item = new Bean();
				item.id = SoapRequest.getStringProperty(soap, "Id", "0");
				item.text = SoapRequest.getStringProperty(soap, "Name", "");//标题
				// Type must be numeric text. A value such as "abc" makes Integer.parseInt throw
				// NumberFormatException, which is not caught here.
				item.type = Integer.parseInt(SoapRequest.getStringProperty( soap, "Type", "0"));
				items.add(item);
			}
		}
		return items;
	}


	/**
	 * 获取软件版本
	 * 
	 * @param context
	 */
	public static String getVersionName(Context context) {
		// Stays empty when the package lookup fails; the exception is only logged.
		String version = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logException(e);
		}
		return version;
	}

	/**
	 * Dismisses the dialog first, then asks the application singleton to exit.
	 */
	public static final class ExitAppListener implements DialogInterface.OnClickListener {

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			BMapApiApp.getInstance().exitApp();
		}
	}

	/**
	 * Only closes the dialog, with no other effect.
	 */
	public static final class DismissListener implements DialogInterface.OnClickListener {

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
}
