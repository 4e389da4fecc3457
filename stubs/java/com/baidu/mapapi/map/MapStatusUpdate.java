/* Stand-in for the Baidu map SDK's MapStatusUpdate (the map renderer is not reachable here): only the members this app uses. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A change of the map status, made by MapStatusUpdateFactory.
 */
public final class MapStatusUpdate {

	private final LatLng target;
	private final Float zoom;

	MapStatusUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	/** The status after this change is applied to status. */
	MapStatus applyTo(MapStatus status) {
		return new MapStatus(target != null ? target : status.target, zoom != null ? zoom.floatValue() : status.zoom);
	}
}
