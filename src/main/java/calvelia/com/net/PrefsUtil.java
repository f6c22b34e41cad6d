/*
 * Wraps one private SharedPreferences file, opened lazily from the application singleton. It
 * offers string and long writers, a string reader and the server base address lookup.
 */
package calvelia.com.net;

import android.content.Context;
import android.content.SharedPreferences;

import calvelia.com.BMapApiApp;

/**
 * 工具类
 * 获取偏好设置
 */
public final class PrefsUtil {

	private static SharedPreferences prefs;

	/**
	 * Synchronized so that concurrent first calls open the file only once; later calls return the
	 * cached instance.
	 */
	public static synchronized SharedPreferences getPrefs() {
		if (prefs == null) {
			prefs = BMapApiApp.getInstance().getSharedPreferences("My_Data",Context.MODE_PRIVATE);
		}
		return prefs;
	}

	/**
	 * 保存数据json
	 * @param key 
	 * @param value
	 */
	public static void putString(String key, String value) {
		// commit writes synchronously, and its boolean result is ignored.
		getPrefs().edit().putString(key, value).commit();
	}
	
	/**
	 * 获取json等数据
	 * @param key
	 * @return
	 */
	public static String getString(String key) {
		// Returns null for a key that was never stored.
		return getPrefs().getString(key, null);
	}
	
	/**
	 * 保存长整型数据
	 * @param key
	 * @param value
	 */
	public static void putLong(String key,long value){
		getPrefs().edit().putLong(key, value).commit();
	}

	/**
	 * 服务器地址，各接口地址由它加上路径组成
	 * @return
	 */
	public static String getServer() {
		return getPrefs().getString("server", "http://203.0.113.10:8083");
	}
}
