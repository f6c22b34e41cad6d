// Stand-in for Baidu's location SDK (no registry serves it): reports the device's own position, the
// newest last known fix of Android's LocationManager (gps, network or fused provider), with province,
// city, district and street from Android's Geocoder. No fix (or no location permission, or a fix with a
// 0 coordinate) is reported as null. Reports reach the listeners on the main thread: once on start(),
// then every scan span while started; requestLocation() reports at once when there is a fix, else the
// next scan reports.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
	private static Context geocoderContext;
	private static Geocoder geocoder;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
	private int scanSpan;
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			handler.removeCallbacks(this);
			if (started && scanSpan >= 1000) {
				handler.postDelayed(this, scanSpan);
			}
			BDLocation location = locate();
			for (BDAbstractLocationListener listener : new ArrayList<BDAbstractLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	/** The geocoder that gives the addresses: one per application, so a test can set what it answers. */
	public static synchronized Geocoder getGeocoder(Context context) {
		Context app = context.getApplicationContext();
		if (geocoder == null || geocoderContext != app) {
			geocoder = new Geocoder(app);
			geocoderContext = app;
		}
		return geocoder;
	}

	public void registerLocationListener(BDAbstractLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDAbstractLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		scanSpan = option.scanSpan;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	public void requestLocation() {
		if (started && lastFix() != null) {
			handler.removeCallbacks(report);
			handler.post(report);
		}
	}

	/**
	 * Only the cached last known fixes are read, and no location updates are ever requested, so on
	 * a device that has had no recent fix every scan reports null; Baidu's client instead locates
	 * actively through its own service.
	 */
	private Location lastFix() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
				LocationManager.FUSED_PROVIDER }) {
			try {
				Location fix = manager.getLastKnownLocation(provider);
				// a 0 latitude or longitude is a Location without coordinates, as the app also reads it
				if (fix != null && fix.getLatitude() != 0 && fix.getLongitude() != 0
						&& (best == null || fix.getTime() > best.getTime())) {
					best = fix;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				// no location permission, or no such provider on this device: no fix from it
			}
		}
		return best;
	}

	private BDLocation locate() {
		Location fix = lastFix();
		if (fix == null) {
			return null;
		}
		BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy());
		try {
			List<Address> addresses = getGeocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address address = addresses.get(0);
				location.province = address.getAdminArea();
				location.city = address.getLocality();
				location.district = address.getSubLocality();
				location.street = address.getThoroughfare();
			}
		} catch (IOException | IllegalArgumentException e) {
			// no geocoding service reached: the fix comes without an address
		}
		return location;
	}
}
