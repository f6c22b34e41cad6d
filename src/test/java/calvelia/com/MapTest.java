/*
 * Checks the map screens opened from dispenser details. MapOfZS draws a walking route from the
 * device's last GPS fix to the chosen place, with a marker at each end. For a place at 0,0 it
 * shows the str_notfind toast and no overlays. MapOfSH sets the map's location data to the fix and
 * adds a marker whose tap shows the address in an info window. fixAt() must run before open() so
 * the screen finds the permissions granted and a last known location. open, text and toast come
 * from DispenserScreens.
 */
package calvelia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.calvelia.yyy.R;

import org.junit.Test;

import java.util.List;

import calvelia.com.net.PermissionConstants;

public class MapTest extends DispenserScreens {

	protected void fixAt(double lat, double lng) {
		// Grants every permission in PermissionConstants.PERMISSIONS and sets the GPS last known
		// location, timestamped now so it counts as a current fix.
		shadowOf(app).grantPermissions(PermissionConstants.PERMISSIONS);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** The extras the detail screens put when they open a map. */
	protected static Intent place(Class<?> map, double lat, double lng, String address) {
		// The current position passed here, 22.5, 113.3, differs from the fix. The route check
		// below shows that the route starts at the fix latitude 22.517, not at currentLati.
		return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), map).putExtra("address", address)
				.putExtra("selectlati", lat).putExtra("selectlongi", lng).putExtra("currentLati", 22.5).putExtra("currentLng", 113.3);
	}

	protected static BaiduMap map(android.app.Activity a) {
		return ((MapView) a.findViewById(R.id.bmapView)).getMap();
	}

	@Test
	public void walkingRouteFromTheFirstFixToTheDispenser() {
		fixAt(22.517, 113.392);
		MapOfZS zs = open(MapOfZS.class, place(MapOfZS.class, 22.5168, 113.4021, "广东省中山市东区中山四路58号"));
		List<Overlay> overlays = map(zs).getOverlays();
		// Waits for the first Polyline. Its first point has the fix's latitude and its last point
		// has the place's longitude, and exactly two markers sit on the map.
		waitFor(() -> overlays.stream().anyMatch(o -> o instanceof Polyline));
		List<LatLng> route = ((Polyline) overlays.stream().filter(o -> o instanceof Polyline).findFirst().get()).getPoints();
		assertEquals(22.517, route.get(0).latitude, 1e-9);
		assertEquals(113.4021, route.get(route.size() - 1).longitude, 1e-9);
		assertEquals(2, overlays.stream().filter(o -> o instanceof Marker).count());

		// a dispenser without coordinates: no route
		MapOfZS none = open(MapOfZS.class, place(MapOfZS.class, 0, 0, "无坐标"));
		// With coordinates 0,0 the screen toasts str_notfind and adds no overlay at all.
		waitFor(() -> toast().equals(text(R.string.str_notfind)));
		assertTrue(map(none).getOverlays().isEmpty());
	}

	@Test
	public void markerAtThePlaceShowsItsAddressAndOwnPosition() {
		fixAt(31.23, 121.47);
		MapOfSH sh = open(MapOfSH.class, place(MapOfSH.class, 31.237, 121.484, "上海市黄浦区南京东路300号"));
		BaiduMap map = map(sh);
		// Waits until the map has location data, which carries the fix latitude 31.23. The first
		// overlay is the marker at the place.
		waitFor(() -> map.getLocationData() != null);
		assertEquals(31.23, map.getLocationData().latitude, 1e-9);
		Marker marker = (Marker) map.getOverlays().get(0);
		assertEquals(121.484, marker.getPosition().longitude, 1e-9);

		// Taps two pixels above the marker's projected screen point, with the down and up events
		// at the same instant. The info window's view then holds the address text.
		Point p = map.getProjection().toScreenLocation(marker.getPosition());
		MapView view = sh.findViewById(R.id.bmapView);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y - 2, 0));
		assertEquals("上海市黄浦区南京东路300号", ((TextView) map.getInfoWindow().getBitmapDescriptor().getView()).getText().toString());
	}
}
