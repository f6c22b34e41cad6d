// Stand-in for the overlay helpers shipped with Baidu's map SDK (no registry serves it): draws a walking
// route as a line with a marker at its start and one at its end.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteOverlay extends OverlayManager {
	private WalkingRouteLine routeLine;

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(WalkingRouteLine routeLine) {
		this.routeLine = routeLine;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (routeLine != null && !routeLine.getPoints().isEmpty()) {
			List<LatLng> points = routeLine.getPoints();
			options.add(new PolylineOptions().points(points));
			options.add(new MarkerOptions().position(points.get(0)));
			options.add(new MarkerOptions().position(points.get(points.size() - 1)));
		}
		return options;
	}
}
