// Stand-in for Baidu's route search SDK (no registry serves it): a result type of the listener; only
// walking searches are answered here.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
}
