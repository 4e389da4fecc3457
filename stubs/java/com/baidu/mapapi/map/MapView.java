/* Stand-in for the Baidu map SDK's MapView (the map renderer is not reachable here): a plain view that draws no tiles, only the info window; a tap goes to the info window's or the map-click listener. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Shows a BaiduMap. It has no children.
 */
public class MapView extends FrameLayout {

	private final BaiduMap map;
	private float tapX = Float.NaN;
	private float tapY = Float.NaN;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap(this);
		setClickable(true);
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(242, 239, 233));
	}

	/** The map this view shows. */
	public BaiduMap getMap() {
		return map;
	}

	/** The plain map has no zoom buttons. */
	public void showZoomControls(boolean show) {
	}

	/**
	 * Does nothing here; in the Baidu SDK, onResume and onPause restart and pause the map's
	 * rendering and are called from the activity's matching callbacks.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	/** The screen is gone: the info window and the listener are dropped. */
	public void onDestroy() {
		map.release();
		postInvalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			tapX = event.getX();
			tapY = event.getY();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * A tap: on the info window it calls the info window's listener, elsewhere (or when clicked
	 * without a touch) the map-click listener with the map centre.
	 */
	@Override
	public boolean performClick() {
		super.performClick();
		float x = tapX;
		float y = tapY;
		tapX = Float.NaN;
		tapY = Float.NaN;
		InfoWindow infoWindow = map.getShownInfoWindow();
		if (!Float.isNaN(x) && infoWindow != null && infoWindow.getListener() != null) {
			float[] box = infoWindowBox(infoWindow);
			if (box != null && x >= box[0] && x <= box[2] && y >= box[1] && y <= box[3]) {
				infoWindow.getListener().onInfoWindowClick();
				return true;
			}
		}
		BaiduMap.OnMapClickListener listener = map.getOnMapClickListener();
		if (listener != null) {
			// The Baidu SDK passes the coordinates of the tapped point; this stub always passes
			// the current map centre instead.
			listener.onMapClick(map.getMapStatus().target);
		}
		return true;
	}

	/** Left, top, right and bottom of the info window's picture, or null if it shows none. */
	private float[] infoWindowBox(InfoWindow infoWindow) {
		Bitmap bitmap = infoWindow.getBitmapDescriptor() == null ? null : infoWindow.getBitmapDescriptor().getBitmap(getContext());
		if (bitmap == null || infoWindow.getPosition() == null) {
			return null;
		}
		MapStatus status = map.getMapStatus();
		// Degrees of longitude per pixel at the status's zoom (256 dp per world width at zoom 0).
		double lngPerPx = 360.0 / (256.0 * getResources().getDisplayMetrics().density * Math.pow(2, status.zoom));
		double latPerPx = lngPerPx * Math.cos(Math.toRadians(status.target.latitude));
		float left = (float) (getWidth() / 2.0 + (infoWindow.getPosition().longitude - status.target.longitude) / lngPerPx) - bitmap.getWidth() / 2f;
		float bottom = (float) (getHeight() / 2.0 - (infoWindow.getPosition().latitude - status.target.latitude) / latPerPx) + infoWindow.getYOffset();
		return new float[] { left, bottom - bitmap.getHeight(), left + bitmap.getWidth(), bottom };
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		InfoWindow infoWindow = map.getShownInfoWindow();
		float[] box = infoWindow == null ? null : infoWindowBox(infoWindow);
		if (box != null) {
			canvas.drawBitmap(infoWindow.getBitmapDescriptor().getBitmap(getContext()), box[0], box[1], null);
		}
	}
}
