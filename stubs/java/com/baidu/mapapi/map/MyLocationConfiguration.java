/* Stand-in for the Baidu map SDK's MyLocationConfiguration (the map renderer is not reachable here): only the members this app uses. */
package com.baidu.mapapi.map;

/**
 * How the map shows the device's own location.
 */
public class MyLocationConfiguration {

	public final LocationMode locationMode;
	public final boolean enableDirection;
	/** Marker drawn at the own location; null for the default dot. */
	public final BitmapDescriptor customMarker;

	public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection, BitmapDescriptor customMarker) {
		this.locationMode = locationMode;
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}

	/** How the map follows the own location. */
	public enum LocationMode {
		/** The map does not follow the own location. */
		NORMAL
	}
}
