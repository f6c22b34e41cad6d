/*
 * Shows one point from the intent ("selectlati", "selectlongi", labelled by "address") as a marker
 * on a Baidu map, together with the device's live location. A LocationClient requests a fix every
 * second in bd09ll coordinates, and MapLocationListener feeds each fix into the map's location
 * layer. The camera first centres on the marker in onCreate, then animates to the device when the
 * first fix arrives. Tapping a marker opens an info window just above it. Location updates stop on
 * back press and in onDestroy, and the MapView follows the activity's pause, resume and destroy
 * calls.
 */
package calvelia.com;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.calvelia.yyy.R;

import calvelia.com.base.BaseActivity;

public class MapOfSH extends BaseActivity {
	private MapView mapView;

	private BaiduMap baiduMap;

	private Marker selectedMarker;

	private InfoWindow infoWindow;
	// 标注点的经纬度
	private double latitude;
	private double longitude;

	/** 位置获取监听器 */
	public MapLocationListener locationListener = new MapLocationListener();

	/** 是否是第一次获取位置 */
	boolean firstLocate = true;

	// 设置图片标注的图标
	BitmapDescriptor markerIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.app_map_sign1);

	BitmapDescriptor myLocationIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.app_map_sign2);

	// 设置显示的标注点位置地址
	String address;

	// 地图获取位置
	LocationClient locationClient;

	// 清除标注点
	public void clearOverlay(View view) {
		// Removes all overlays from the map, including the marker added in onCreate; the View
		// parameter matches the signature of an XML onClick handler.
		baiduMap.clear();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.map);
		setTitle(R.string.lookup_map);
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
		// The scan span is in milliseconds, so a fix is requested every 1000 ms until stop() is
		// called.
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		// 开始获取位置
		locationClient.start();

		// NORMAL mode draws the location icon without following it; false turns off direction
		// display, and myLocationIcon replaces the default dot.
		baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, false, myLocationIcon));

		// 得到列表传过来的位置信息
		Intent intent = getIntent();
		// 纬度
		latitude = intent.getDoubleExtra("selectlati", 0.0);
		// 经度
		longitude = intent.getDoubleExtra("selectlongi", 0.0);
		// 字符串地址
		address = intent.getStringExtra("address");
		// Missing extras default to 0.0, so without them the marker sits at latitude 0, longitude
		// 0; zoom 14 set above is kept when the map recentres here.
		LatLng markerPosition = new LatLng(latitude, longitude);
		 // 构建MarkerOption，用于在地图上添加Marker
		 MarkerOptions markerOptions = new MarkerOptions().position(markerPosition)
		 .icon(markerIcon).zIndex(9);
		 // 在地图上添加Marker，并显示
		selectedMarker = (Marker) baiduMap.addOverlay(markerOptions);
		// 使地图从初始位置移动到经纬度指定位置处
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(markerPosition);
		baiduMap.setMapStatus(u);
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				TextView popupText = LayoutInflater.from(MapOfSH.this).inflate(R.layout.popview, null)
						.findViewById(R.id.imageText);
				final LatLng displayLocation = marker.getPosition();
				Point p = baiduMap.getProjection().toScreenLocation(
						displayLocation);
				// Shifts the anchor 47 screen pixels up before converting back to map coordinates,
				// so the window sits above the marker; for example, a marker drawn at y=500 gets a
				// window anchored at y=453.
				p.y -= 47;
				LatLng ll = baiduMap.getProjection().fromScreenLocation(p);
				InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
					public void onInfoWindowClick() {
						// Tapping the window closes it.
						baiduMap.hideInfoWindow();
					}
				};
				// Only the marker added in onCreate shows the passed address; any other marker
				// gets the generic text. The window shows the text view; the third InfoWindow
				// argument is the vertical offset.
				if (marker == selectedMarker) {
					popupText.setText(address);
					infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupText), ll, 1, listener);
				} else {
					popupText.setText(R.string.position_info_value);
					infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupText), ll, 2, listener);
				}
				baiduMap.showInfoWindow(infoWindow);
				// Returning true marks the marker click as handled.
				return true;
			}
		});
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
			// Nulling mapView makes any later fix return early at the check in onReceiveLocation.
			mapView = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stops location updates and clears the map before the default back-key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 清除地图
			baiduMap.clear();
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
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

	public final class MapLocationListener extends BDAbstractLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes are ignored once onDestroy has set mapView to null.
			if (location == null || mapView == null) {
				return;
			}
			// Accuracy comes from the fix's radius, but direction is fixed at 100 degrees rather
			// than read from the fix.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(locData);
			// Only the first fix moves the camera; later fixes just move the location icon, so the
			// user can pan without being pulled back.
			if (firstLocate) {
				firstLocate = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				baiduMap.animateMapStatus(u);
			}
		}
	}
}
