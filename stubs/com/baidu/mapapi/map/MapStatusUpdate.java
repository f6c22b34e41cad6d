// Stand-in for Baidu's map SDK (no registry serves it): a change of the map's centre, zoom, or both
// (fitting a box of points).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
	final LatLng target;
	final float zoom;
	final LatLngBounds bounds;

	MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
	}
}
