// Stand-in for Baidu's route search SDK (no registry serves it): the answer to a walking search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

public class WalkingRouteResult extends SearchResult {
	private final List<WalkingRouteLine> routeLines;

	WalkingRouteResult(WalkingRouteLine routeLine) {
		if (routeLine == null) {
			error = ERRORNO.RESULT_NOT_FOUND;
			routeLines = null;
		} else {
			routeLines = Collections.singletonList(routeLine);
		}
	}

	public List<WalkingRouteLine> getRouteLines() {
		return routeLines;
	}
}
