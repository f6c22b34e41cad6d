// Stand-in for Baidu's map SDK (no registry serves it): the state of a MapView: camera (centre, zoom),
// markers and lines, the user's own position, the info window, and the projection between points and
// the view's pixels. The getters of overlays and info window let a test read that state.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mapView;
	private LatLng center = new LatLng(0, 0);
	private float zoom = 12;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	MyLocationConfiguration myLocationConfiguration;
	private InfoWindow infoWindow;
	OnMarkerClickListener onMarkerClickListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			center = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = Math.max(3, Math.min(21, update.zoom));
		}
		if (update.bounds != null) {
			center = update.bounds.getCenter();
			double latSpan = update.bounds.northeast.latitude - update.bounds.southwest.latitude;
			double lngSpan = update.bounds.northeast.longitude - update.bounds.southwest.longitude;
			double fit = Math.min(0.8 * mapView.getWidth() / lngSpan, 0.8 * mapView.getHeight() / latSpan);
			if (fit > 0 && !Double.isInfinite(fit)) {
				zoom = (float) Math.max(3, Math.min(21, Math.log(fit * 360 / 256) / Math.log(2)));
			}
		}
		mapView.invalidate();
	}

	/** No animation here: the camera moves at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return new MapStatus(center, zoom);
	}

	public Projection getProjection() {
		return new Projection(center, zoom, mapView.getWidth(), mapView.getHeight());
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlays.add(overlay);
		mapView.invalidate();
		return overlay;
	}

	public List<Overlay> getOverlays() {
		return Collections.unmodifiableList(new ArrayList<Overlay>(overlays));
	}

	/** Removes the markers, lines and info window. */
	public void clear() {
		overlays.clear();
		infoWindow = null;
		mapView.invalidate();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		mapView.invalidate();
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
		mapView.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		mapView.invalidate();
	}

	public MyLocationData getLocationData() {
		return myLocationData;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
		mapView.invalidate();
	}

	public void hideInfoWindow() {
		infoWindow = null;
		mapView.invalidate();
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}
}
