// Stand-in for Baidu's map SDK (no registry serves it): a line through some points (a route).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
	private final List<LatLng> points;

	Polyline(List<LatLng> points) {
		this.points = points;
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
