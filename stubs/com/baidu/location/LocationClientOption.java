// Stand-in for Baidu's location SDK (no registry serves it): the client's options. Only the scan span
// changes what the stand-in LocationClient does; the other settings concern Baidu's own locating
// service and are accepted without effect.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	int scanSpan;

	public void setLocationMode(LocationMode mode) {
	}

	/**
	 * The coordinate type is ignored: this stub always reports the WGS84 coordinates that
	 * Android's providers give, while Baidu's client converts its results to the type set here,
	 * such as bd09ll or gcj02.
	 */
	public void setCoorType(String coorType) {
	}

	/** Milliseconds between reports while started; below 1000 the client reports only when asked. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setLocationNotify(boolean notify) {
	}

	public void setIgnoreKillProcess(boolean ignore) {
	}

	public void SetIgnoreCacheException(boolean ignore) {
	}

	public void setWifiCacheTimeOut(int timeOut) {
	}

	public void setEnableSimulateGps(boolean enable) {
	}

	public void setIsNeedAddress(boolean need) {
	}

	public void setNeedNewVersionRgc(boolean need) {
	}
}
