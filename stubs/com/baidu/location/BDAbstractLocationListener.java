// Stand-in for Baidu's location SDK (no registry serves it): the listener that LocationClient reports to.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
	/** Called on the main thread; location is null when the device has no fix. */
	public abstract void onReceiveLocation(BDLocation location);
}
