// Stand-in for Baidu's map SDK (no registry serves it): something drawn on the map (Marker, Polyline).
package com.baidu.mapapi.map;

public abstract class Overlay {
}
