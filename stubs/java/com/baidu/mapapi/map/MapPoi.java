/* Stand-in for the Baidu map SDK's MapPoi (the map renderer is not reachable here): the plain map shows no points of interest, so none is ever handed out. */
package com.baidu.mapapi.map;

/**
 * A point of interest of the map, given to OnMapClickListener.onMapPoiClick.
 */
public class MapPoi {

	private MapPoi() {
	}
}
