// Stand-in for Baidu's map SDK (no registry serves it): a simple projection between points and the map
// view's pixels: the map's centre at the view's centre, 256 * 2^zoom pixels for 360 degrees on both axes,
// north up.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
	private final LatLng center;
	private final double pixelsPerDegree;
	private final int width;
	private final int height;

	Projection(LatLng center, float zoom, int width, int height) {
		this.center = center;
		this.pixelsPerDegree = pixelsPerDegree(zoom);
		this.width = width;
		this.height = height;
	}

	static double pixelsPerDegree(float zoom) {
		return 256 * Math.pow(2, zoom) / 360;
	}

	/**
	 * Latitude is scaled linearly here, whereas Baidu's map uses a Mercator projection, so points
	 * far from the centre land elsewhere.
	 */
	public Point toScreenLocation(LatLng point) {
		return new Point((int) Math.round(width / 2.0 + (point.longitude - center.longitude) * pixelsPerDegree),
				(int) Math.round(height / 2.0 - (point.latitude - center.latitude) * pixelsPerDegree));
	}

	public LatLng fromScreenLocation(Point point) {
		return new LatLng(center.latitude - (point.y - height / 2.0) / pixelsPerDegree,
				center.longitude + (point.x - width / 2.0) / pixelsPerDegree);
	}
}
