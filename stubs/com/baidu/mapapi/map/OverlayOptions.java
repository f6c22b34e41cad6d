// Stand-in for Baidu's map SDK (no registry serves it): the description from which BaiduMap.addOverlay
// makes an overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay create();
}
