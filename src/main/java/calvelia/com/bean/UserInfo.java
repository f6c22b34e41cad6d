/*
 * Keeps the signed-in user's profile, location and default delivery address in static fields
 * shared across the whole process. Every reader therefore sees the last value any code assigned.
 */
package calvelia.com.bean;

import android.text.TextUtils;

public class UserInfo {
	// 用户id
	public static String UserId;
	// 昵称
	public static String NickName;
	// 省份id
	public static String ProvinceId;
	// 省
	public static String Province;
	// 城市id
	public static String CityId;
	// 市
	public static String City;
	// 区id
	public static String AreaId;
	// 区
	public static String Area;
	// 地址
	public static String Street;
	// 头像
	public static String HeadUrl;
	// 手机号
	public static String Phone;
	// 密码
	public static String Pwd;
	// 购物车数量
	public static String shopcarNum;
	// 经度
	public static double Longitude;
	// 纬度
	public static double Latitude;
	public static String defaultAddressId;
	public static String defaultAddress;
	public static String defaultReceiver;
	public static String defaultPhone;

	/**
	 * 当前用户是否已登录
	 * 
	 * @return
	 */
	public static boolean isLogin() {
		// A user counts as logged in only when the id is non-empty and not the string "0"; null
		// and "" both count as logged out.
		return !TextUtils.isEmpty(UserId) && !"0".equals(UserId);
	}

	/**
	 * 设置默认收货地址
	 */
	public static void setDefaultAddress(Address address) {
		// A null address clears the defaults: the id becomes "0" and the three text fields become
		// empty strings rather than null.
		if (address != null) {
			UserInfo.defaultAddressId = address.id;
			UserInfo.defaultAddress = address.desc;
			UserInfo.defaultReceiver = address.name;
			UserInfo.defaultPhone = address.tel;
		} else {
			UserInfo.defaultAddressId = "0";
			UserInfo.defaultAddress = "";
			UserInfo.defaultReceiver = "";
			UserInfo.defaultPhone = "";
		}
	}
}
