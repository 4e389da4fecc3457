/* Stand-in for the Baidu map SDK's MyLocationConfiguration (the map renderer is not reachable here): only the members this app uses; the plain map does not show the own location. */
package com.baidu.mapapi.map;

/**
 * How the map shows the device's own location.
 */
public class MyLocationConfiguration {

	/**
	 * Arguments are ignored here; Baidu's class keeps them for display.
	 */
	public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection, BitmapDescriptor customMarker) {
	}

	/** How the map follows the own location. */
	public enum LocationMode {
		/** The map does not follow the own location. */
		NORMAL
	}
}
