// Stand-in for Baidu's map SDK (no registry serves it): a plain view that keeps the map's state
// (BaiduMap) and draws it simply: lines, markers, the user's position and the info window over a blank
// background, no map tiles. A tap on the info window goes to its listener, a tap on a marker to the
// map's OnMarkerClickListener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Nothing to pause, resume or release: there is no map engine behind this view. */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Projection projection = map.getProjection();
		paint.setStrokeWidth(6);
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof Polyline) {
				paint.setColor(Color.BLUE);
				List<LatLng> points = ((Polyline) overlay).getPoints();
				for (int i = 1; i < points.size(); i++) {
					Point from = projection.toScreenLocation(points.get(i - 1));
					Point to = projection.toScreenLocation(points.get(i));
					canvas.drawLine(from.x, from.y, to.x, to.y, paint);
				}
			} else if (overlay instanceof Marker) {
				Marker marker = (Marker) overlay;
				draw(canvas, marker.icon, projection.toScreenLocation(marker.getPosition()));
			}
		}
		// Only the icon is drawn; accuracy and direction are not shown, whereas Baidu's SDK draws
		// an accuracy circle.
		MyLocationData data = map.getLocationData();
		if (map.isMyLocationEnabled() && data != null) {
			BitmapDescriptor icon = map.myLocationConfiguration == null ? null : map.myLocationConfiguration.customMarker;
			draw(canvas, icon, projection.toScreenLocation(new LatLng(data.latitude, data.longitude)));
		}
		InfoWindow window = map.getInfoWindow();
		if (window != null) {
			draw(canvas, window.bitmapDescriptor, windowAnchor(window, projection));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			tap((int) event.getX(), (int) event.getY());
		}
		return true;
	}

	private void tap(int x, int y) {
		Projection projection = map.getProjection();
		InfoWindow window = map.getInfoWindow();
		if (window != null && window.listener != null && hit(bounds(window.bitmapDescriptor, windowAnchor(window, projection)), x, y)) {
			window.listener.onInfoWindowClick();
			return;
		}
		List<Overlay> overlays = map.getOverlays();
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i) instanceof Marker) {
				Marker marker = (Marker) overlays.get(i);
				if (hit(bounds(marker.icon, projection.toScreenLocation(marker.getPosition())), x, y)) {
					if (map.onMarkerClickListener != null) {
						map.onMarkerClickListener.onMarkerClick(marker);
					}
					return;
				}
			}
		}
	}

	private static Point windowAnchor(InfoWindow window, Projection projection) {
		Point anchor = projection.toScreenLocation(window.position);
		anchor.y -= window.yOffset;
		return anchor;
	}

	private static boolean hit(Rect bounds, int x, int y) {
		return x >= bounds.left && x <= bounds.right && y >= bounds.top && y <= bounds.bottom;
	}

	/** A picture stands on its point: centred across, its bottom edge at the point. */
	private Rect bounds(BitmapDescriptor picture, Point anchor) {
		int width = 48;
		int height = 48;
		if (picture != null && picture.view != null) {
			picture.view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			width = picture.view.getMeasuredWidth();
			height = picture.view.getMeasuredHeight();
		} else if (picture != null && picture.resourceId != 0) {
			Drawable drawable = getContext().getDrawable(picture.resourceId);
			if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
				width = drawable.getIntrinsicWidth();
				height = drawable.getIntrinsicHeight();
			}
		}
		return new Rect(anchor.x - width / 2, anchor.y - height, anchor.x - width / 2 + width, anchor.y);
	}

	private void draw(Canvas canvas, BitmapDescriptor picture, Point anchor) {
		Rect bounds = bounds(picture, anchor);
		if (picture != null && picture.view != null) {
			picture.view.layout(0, 0, bounds.width(), bounds.height());
			canvas.save();
			canvas.translate(bounds.left, bounds.top);
			picture.view.draw(canvas);
			canvas.restore();
		} else if (picture != null && picture.resourceId != 0) {
			Drawable drawable = getContext().getDrawable(picture.resourceId);
			drawable.setBounds(bounds);
			drawable.draw(canvas);
		} else {
			paint.setColor(Color.RED);
			canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), bounds.width() / 4f, paint);
		}
	}
}
