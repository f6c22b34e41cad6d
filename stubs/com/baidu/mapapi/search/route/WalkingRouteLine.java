// Stand-in for Baidu's route search SDK (no registry serves it): a walking route, here the straight line
// between its two ends.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WalkingRouteLine {
	private final List<LatLng> points;

	WalkingRouteLine(LatLng from, LatLng to) {
		points = Collections.unmodifiableList(Arrays.asList(from, to));
	}

	/** The route's points, from its start to its end. */
	public List<LatLng> getPoints() {
		return points;
	}
}
