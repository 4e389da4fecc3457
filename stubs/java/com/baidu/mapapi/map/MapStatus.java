/* Stand-in for the Baidu map SDK's MapStatus (the map renderer is not reachable here): only what the plain map keeps. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Where the map looks: its centre and zoom level.
 */
public final class MapStatus {

	/** Centre of the map. */
	public final LatLng target;
	/** Zoom level, 3 (world) to 21 (street). */
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
