// Stand-in for Baidu's map SDK (no registry serves it): how the user's own position is drawn.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public enum LocationMode {
		NORMAL
	}

	final BitmapDescriptor customMarker;

	/**
	 * The mode and the direction flag are ignored here; Baidu's SDK uses them to show the user's
	 * position.
	 */
	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
		this.customMarker = customMarker;
	}
}
