// Stand-in for Baidu's route search SDK (no registry serves it): answers a walking search on the main
// thread with the route between its two ends; when an end has no position (none, or 0,0, the app's mark
// of missing coordinates) the answer is RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult(located(option.from) && located(option.to)
				? new WalkingRouteLine(option.from.getLocation(), option.to.getLocation()) : null);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(result);
				}
			}
		});
		return true;
	}

	/** Drops the listener: a search still on its way answers nobody. */
	public void destroy() {
		listener = null;
	}

	private static boolean located(PlanNode node) {
		LatLng location = node == null ? null : node.getLocation();
		return location != null && (location.latitude != 0 || location.longitude != 0);
	}
}
