/* Stand-in for the Baidu map SDK's BaiduMap (the map renderer is not reachable here): only the members this app uses; it keeps the map's status, overlays and listeners for the plain MapView. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * The map shown by a MapView. May be called from any thread.
 */
public class BaiduMap {

	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 21f;

	private final MapView mapView;
	/** Until moved, the map looks at the centre of Beijing, as the Baidu map does. */
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
	private MyLocationConfiguration locationConfiguration;
	private InfoWindow infoWindow;
	private OnMapClickListener onMapClickListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	/** Applies update at once. */
	public void setMapStatus(MapStatusUpdate update) {
		apply(update);
	}

	/** Applies update; the plain map does not animate, so the status changes at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		apply(update);
	}

	private void apply(MapStatusUpdate update) {
		if (update == null) {
			return;
		}
		synchronized (this) {
			MapStatus next = update.applyTo(status);
			float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
			status = new MapStatus(next.target, zoom);
		}
		mapView.onMapChanged();
	}

	/** Centre and zoom level the map shows now. */
	public synchronized MapStatus getMapStatus() {
		return status;
	}

	/** How the own location is shown (the method name keeps the SDK's spelling). */
	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		synchronized (this) {
			locationConfiguration = configuration;
		}
		mapView.onMapChanged();
	}

	/** How the own location is shown, or null (the method name keeps the SDK's spelling). */
	public synchronized MyLocationConfiguration getLocationConfigeration() {
		return locationConfiguration;
	}

	/** Shows infoWindow, replacing the one shown before. */
	public void showInfoWindow(InfoWindow infoWindow) {
		synchronized (this) {
			this.infoWindow = infoWindow;
		}
		mapView.onMapChanged();
	}

	/** Test hook: the info window shown now, or null. */
	public synchronized InfoWindow getShownInfoWindow() {
		return infoWindow;
	}

	/** Listener of taps on the map outside the info window. */
	public synchronized void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	synchronized OnMapClickListener getOnMapClickListener() {
		return onMapClickListener;
	}

	/** Drops overlays and listeners when the view is destroyed. */
	synchronized void release() {
		infoWindow = null;
		onMapClickListener = null;
		locationConfiguration = null;
	}

	/** Taps on the map. */
	public interface OnMapClickListener {

		/** A tap at point that hit no point of interest. */
		void onMapClick(LatLng point);

		/** A tap on a point of interest; true if handled. */
		boolean onMapPoiClick(MapPoi poi);
	}
}
