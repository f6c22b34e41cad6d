// Stand-in for Baidu's map SDK (no registry serves it): the picture of a marker or info window, kept
// as a drawable resource id or as a view; MapView draws it.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
	final int resourceId;
	final View view;

	BitmapDescriptor(int resourceId, View view) {
		this.resourceId = resourceId;
		this.view = view;
	}

	/** The view this picture was made from, or null when it is a drawable resource. */
	public View getView() {
		return view;
	}
}
