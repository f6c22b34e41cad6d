/*
 * Plans and draws a walking route from the device's first location fix to a destination passed in
 * through the "selectlati" and "selectlongi" extras. onCreate starts a LocationClient that
 * requests a fix every second and creates a RoutePlanSearch that reports back to this activity.
 * RouteLocationListener acts only on the first fix, clearing the map and starting a walking
 * search. onGetWalkingRouteResult then either shows a not-found toast or draws the first route
 * line and zooms to fit it; the other route types are ignored. The location client keeps running
 * after that first fix until back press or onDestroy stops it.
 */
package calvelia.com;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.calvelia.yyy.R;

import calvelia.com.base.BaseActivity;
import calvelia.com.net.Logger;

public class MapOfZS extends BaseActivity implements OnGetRoutePlanResultListener {
	private MapView mapView;

	private BaiduMap baiduMap;
	// 目的地经纬度
	private double destLatitude;
	/**
	 * Both default to 0.0 when the intent lacks the extras, which puts the route's end at latitude
	 * 0, longitude 0.
	 */
	private double destLongitude;

	/** 位置获取监听器 */
	public RouteLocationListener locationListener = new RouteLocationListener();

	/** 是否是第一次获取位置 */
	boolean firstLocation = true;

	// 地图获取位置
	LocationClient locationClient;
	// 路径规划搜索
	RoutePlanSearch routeSearch = null;
	//路线显示标识
	OverlayManager routeOverlay = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.map);
		titleView.setText(R.string.lookup_map);
		// 获取地图控件引用
		mapView = findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		// 代表的释义是缩放比例
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		baiduMap.setMapStatus(msu);
		// 开启定位图层
		baiduMap.setMyLocationEnabled(true);
		// 开启地图获取位置的服务
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		// 设置定位参数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开GPS
		option.setCoorType("bd09ll");// 设置坐标类型
		// Fixes keep arriving every 1000 ms, but only the first one is used for routing.
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		// 开始获取位置
		locationClient.start();
		// Results arrive through this activity's OnGetRoutePlanResultListener methods; the search
		// is released with destroy() in onDestroy.
		routeSearch = RoutePlanSearch.newInstance();
		routeSearch.setOnGetRoutePlanResultListener(this);
		// 得到列表传过来的位置信息
		Intent intent = getIntent();
		// 纬度
		destLatitude = intent.getDoubleExtra("selectlati", 0.0);
		// 经度
		destLongitude = intent.getDoubleExtra("selectlongi", 0.0);
	}

	@Override
	protected void onDestroy() {
		// 当前界面销毁时，停止定位位置
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
			// 关闭定位图层
			baiduMap.setMyLocationEnabled(false);
		}
		if (mapView != null) {
			mapView.onDestroy();
			// Nulling mapView makes later fixes return early in RouteLocationListener.
			mapView = null;
		}
		routeSearch.destroy();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
			baiduMap.clear();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mapView != null) {
			mapView.onResume();
		}
		super.onResume();
	}

	public final class RouteLocationListener extends BDAbstractLocationListener{
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mapView == null) {
				return;
			}
			// firstLocation is never reset, so the route stays tied to where the device was at the
			// first fix, even as later fixes arrive.
			if(firstLocation){
				firstLocation = false;
				// Clears existing overlays before searching; the route itself is drawn only when
				// the result comes back.
				baiduMap.clear();
				PlanNode startNode = PlanNode.withLocation(new LatLng(location.getLatitude(), location.getLongitude()));
				PlanNode endNode = PlanNode.withLocation(new LatLng(destLatitude, destLongitude));
				routeSearch.walkingSearch((new WalkingRoutePlanOption())
						.from(startNode).to(endNode));
			}
		}
	}
	
	/**
	 * Draws with WalkingRouteOverlay's defaults unchanged, and also acts as the map's marker click
	 * listener once a route is shown.
	 */
	private final class RouteOverlay extends WalkingRouteOverlay{

		public RouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}
	}
	@Override
	public void onGetBikingRouteResult(BikingRouteResult result) {}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// Logs the error code, or "null" when no result came back.
		Logger.logInfo("result====" + (result ==null?"null":result.error));
		// Both checks below run: a failure shows the toast and draws nothing, and a success draws
		// without a toast. A successful result with no route lines shows neither a toast nor a
		// route.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, R.string.str_notfind, Toast.LENGTH_SHORT).show();
		}
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			if(baiduMap != null){
				RouteOverlay overlay = new RouteOverlay(baiduMap);
				// Replaces any earlier marker click listener with the new overlay.
				baiduMap.setOnMarkerClickListener(overlay);
				routeOverlay = overlay;
				if (result.getRouteLines() != null && result.getRouteLines().size() > 0){
					// Only the first route line is drawn, and zoomToSpan fits the camera to it.
					overlay.setData(result.getRouteLines().get(0));
					overlay.addToMap();
					overlay.zoomToSpan();
				}
			}
		}
	}

	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult result) {}

	@Override
	public void onGetMassTransitRouteResult(MassTransitRouteResult result) {}
}
