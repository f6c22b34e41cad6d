/*
 * Holds one device's descriptive fields as strings, with a getter and a setter for each of the
 * twelve fields and no other logic. Unlike the other beans here, it does not extend the parcelable
 * base class and writes nothing to a Parcel. Callers fill it through the full constructor or field
 * by field through the setters.
 */
package calvelia.com.bean;

//设备信息
public class Device {
	private String deviceId;// 设备编号
	private String imei;
	private String model;// 设备型号
	private String systemType;// 系统类型
	private String systemVersion;// 系统版本号
	private String macAddress;// mac地址
	private String ipAddress;// ip地址
	private String resolution;// 分辨率
	private String network;// 网络
	private String carrier;// 运营商
	/**
	 * Coordinates are stored as text, so no parsing, range check or precision rule is applied
	 * here. A caller that needs numbers must parse them itself.
	 */
	private String longitude;// 经度
	private String latidute;// 纬度

	/**
	 * Every field stays null until a setter is called.
	 */
	public Device() {

	}

	/**
	 * Sets only the device number; the other eleven fields stay null.
	 */
	public Device(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * Arguments are assigned by position and all are Strings, so passing two of them in the wrong
	 * order still compiles and silently swaps the stored values.
	 */
	public Device(String deviceId, String imei, String model,
			String systemType, String systemVersion, String macAddress,
			String ipAddress, String resolution, String network,
			String carrier, String longitude, String latidute) {
		super();
		this.deviceId = deviceId;
		this.imei = imei;
		this.model = model;
		this.systemType = systemType;
		this.systemVersion = systemVersion;
		this.macAddress = macAddress;
		this.ipAddress = ipAddress;
		this.resolution = resolution;
		this.network = network;
		this.carrier = carrier;
		this.longitude = longitude;
		this.latidute = latidute;
	}

	public String getCarrier() {
		return carrier;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getImei() {
		return imei;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public String getLatidute() {
		return latidute;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public String getModel() {
		return model;
	}

	public String getNetwork() {
		return network;
	}

	public String getResolution() {
		return resolution;
	}

	public String getSystemType() {
		return systemType;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setLatidute(String latidute) {
		this.latidute = latidute;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

}
