/* Stand-in for the Baidu map SDK's BaiduMap (the map renderer is not reachable here): only the members this app uses; it keeps the map's status, info window and click listener for the plain MapView. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * The map shown by a MapView. May be called from any thread.
 */
public class BaiduMap {

	private final MapView mapView;
	/** Until moved, the map looks at the centre of Beijing, as the Baidu map does. */
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
	private InfoWindow infoWindow;
	private OnMapClickListener onMapClickListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	/** Applies update at once. */
	public void setMapStatus(MapStatusUpdate update) {
		synchronized (this) {
			status = update.applyTo(status);
		}
		mapView.postInvalidate();
	}

	/** Applies update; the plain map does not animate, so the status changes at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	/** Centre and zoom level the map shows now. */
	synchronized MapStatus getMapStatus() {
		return status;
	}

	/** The plain map does not show the own location (the method name keeps the SDK's spelling). */
	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	/** Shows infoWindow, replacing the one shown before. */
	public void showInfoWindow(InfoWindow infoWindow) {
		synchronized (this) {
			this.infoWindow = infoWindow;
		}
		mapView.postInvalidate();
	}

	synchronized InfoWindow getShownInfoWindow() {
		return infoWindow;
	}

	/** Listener of taps on the map outside the info window. */
	public synchronized void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	synchronized OnMapClickListener getOnMapClickListener() {
		return onMapClickListener;
	}

	/** Drops the info window and the listener when the view is destroyed. */
	synchronized void release() {
		infoWindow = null;
		onMapClickListener = null;
	}

	/** Taps on the map. */
	public interface OnMapClickListener {

		/** A tap at point that hit no point of interest. */
		void onMapClick(LatLng point);

		/** A tap on a point of interest; true if handled. */
		boolean onMapPoiClick(MapPoi poi);
	}
}
