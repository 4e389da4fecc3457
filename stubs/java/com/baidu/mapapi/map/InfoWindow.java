/* Stand-in for the Baidu map SDK's InfoWindow (the map renderer is not reachable here): only the members this app uses. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A picture pinned to a map point; a tap on it calls its listener instead of the map's.
 */
public class InfoWindow {

	private final BitmapDescriptor bitmap;
	private final LatLng position;
	private final int yOffset;
	private final OnInfoWindowClickListener listener;

	/** yOffset moves the picture's bottom edge that many pixels below position (negative: above). */
	public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		this.bitmap = bitmap;
		this.position = position;
		this.yOffset = yOffset;
		this.listener = listener;
	}

	public LatLng getPosition() {
		return position;
	}

	BitmapDescriptor getBitmapDescriptor() {
		return bitmap;
	}

	int getYOffset() {
		return yOffset;
	}

	OnInfoWindowClickListener getListener() {
		return listener;
	}

	/** Tap on the info window. */
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}
}
