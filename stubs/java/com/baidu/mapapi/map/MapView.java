/* Stand-in for the Baidu map SDK's MapView (the map renderer is not reachable here): a plain view that draws no tiles, only the info window, a scale label and zoom buttons; a tap goes to the map-click listener. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

/**
 * Shows a BaiduMap. Children: 0 the map surface, 1 the scale label, 2 the zoom buttons.
 */
public class MapView extends FrameLayout {

	/** Width in dp that the scale label describes. */
	private static final int SCALE_DP = 100;

	private final BaiduMap map;
	private final Surface surface;
	private final TextView scale;
	private final LinearLayout zoomControls;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean paused;
	private boolean destroyed;
	private float tapX = Float.NaN;
	private float tapY = Float.NaN;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap(this);
		setClickable(true);

		surface = new Surface(context);
		addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		scale = new TextView(context);
		scale.setTextColor(Color.DKGRAY);
		scale.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		int pad = dp(6);
		scale.setPadding(pad, pad, pad, pad);
		addView(scale, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));

		zoomControls = new LinearLayout(context);
		zoomControls.setOrientation(LinearLayout.VERTICAL);
		zoomControls.addView(zoomButton(context, "+", 1f));
		zoomControls.addView(zoomButton(context, "\u2212", -1f));
		addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));

		refresh();
	}

	private Button zoomButton(Context context, String label, final float step) {
		Button button = new Button(context);
		button.setText(label);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom + step));
			}
		});
		return button;
	}

	/** The map this view shows. */
	public BaiduMap getMap() {
		return map;
	}

	/** Shows or hides the zoom buttons. */
	public void showZoomControls(boolean show) {
		zoomControls.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** The screen is visible again: the map is redrawn with any change made while paused. */
	public void onResume() {
		paused = false;
		refresh();
	}

	/** The screen is hidden: changes are kept but not drawn until onResume. */
	public void onPause() {
		paused = true;
	}

	/** The screen is gone: overlays and listeners are dropped and taps are ignored. */
	public void onDestroy() {
		destroyed = true;
		map.release();
		refresh();
	}

	/** Called by the map, on any thread, when its status or overlays change. */
	void onMapChanged() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			refresh();
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					refresh();
				}
			});
		}
	}

	private void refresh() {
		if (paused) {
			return;
		}
		scale.setText(scaleLabel());
		surface.invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			tapX = Float.NaN;
			tapY = Float.NaN;
		} else if (action == MotionEvent.ACTION_UP) {
			tapX = event.getX();
			tapY = event.getY();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * A tap: on the info window it calls the info window's listener, elsewhere the map-click
	 * listener with the tapped point (the map centre when clicked without a touch).
	 */
	@Override
	public boolean performClick() {
		super.performClick();
		float x = tapX;
		float y = tapY;
		tapX = Float.NaN;
		tapY = Float.NaN;
		if (destroyed) {
			return true;
		}
		if (!Float.isNaN(x)) {
			InfoWindow infoWindow = map.getShownInfoWindow();
			if (infoWindow != null && infoWindow.getListener() != null && infoWindowHit(infoWindow, x, y)) {
				infoWindow.getListener().onInfoWindowClick();
				return true;
			}
		}
		BaiduMap.OnMapClickListener listener = map.getOnMapClickListener();
		if (listener != null) {
			MapStatus status = map.getMapStatus();
			listener.onMapClick(Float.isNaN(x) ? status.target : toLatLng(status, x, y));
		}
		return true;
	}

	private boolean infoWindowHit(InfoWindow infoWindow, float x, float y) {
		Bitmap bitmap = infoWindow.getBitmapDescriptor() == null ? null : infoWindow.getBitmapDescriptor().getBitmap(getContext());
		if (bitmap == null || infoWindow.getPosition() == null) {
			return false;
		}
		float[] point = toScreen(map.getMapStatus(), infoWindow.getPosition());
		float left = point[0] - bitmap.getWidth() / 2f;
		float bottom = point[1] + infoWindow.getYOffset();
		return x >= left && x <= left + bitmap.getWidth() && y >= bottom - bitmap.getHeight() && y <= bottom;
	}

	/** Degrees of longitude per pixel at the status's zoom (256 dp per world width at zoom 0). */
	private double degreesPerPixel(MapStatus status) {
		return 360.0 / (256.0 * getResources().getDisplayMetrics().density * Math.pow(2, status.zoom));
	}

	private LatLng toLatLng(MapStatus status, float x, float y) {
		double lngPerPx = degreesPerPixel(status);
		double latPerPx = lngPerPx * Math.cos(Math.toRadians(status.target.latitude));
		double dx = x - getWidth() / 2.0;
		double dy = y - getHeight() / 2.0;
		return new LatLng(status.target.latitude - dy * latPerPx, status.target.longitude + dx * lngPerPx);
	}

	private float[] toScreen(MapStatus status, LatLng point) {
		double lngPerPx = degreesPerPixel(status);
		double latPerPx = lngPerPx * Math.cos(Math.toRadians(status.target.latitude));
		float x = (float) (getWidth() / 2.0 + (point.longitude - status.target.longitude) / lngPerPx);
		float y = (float) (getHeight() / 2.0 - (point.latitude - status.target.latitude) / latPerPx);
		return new float[] { x, y };
	}

	/** Ground distance of SCALE_DP, rounded down to 1, 2 or 5 times a power of ten. */
	private String scaleLabel() {
		MapStatus status = map.getMapStatus();
		double metres = degreesPerPixel(status) * 111320.0 * Math.cos(Math.toRadians(status.target.latitude)) * dp(SCALE_DP);
		double power = Math.pow(10, Math.floor(Math.log10(Math.max(metres, 1))));
		double nice = metres >= 5 * power ? 5 * power : metres >= 2 * power ? 2 * power : power;
		return nice >= 1000 ? (long) (nice / 1000) + " km" : (long) nice + " m";
	}

	private int dp(int value) {
		return Math.round(value * getResources().getDisplayMetrics().density);
	}

	/** Draws the map background and the shown info window. */
	private class Surface extends View {

		Surface(Context context) {
			super(context);
			setBackgroundColor(Color.rgb(242, 239, 233));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			InfoWindow infoWindow = map.getShownInfoWindow();
			if (infoWindow == null || infoWindow.getPosition() == null || infoWindow.getBitmapDescriptor() == null) {
				return;
			}
			Bitmap bitmap = infoWindow.getBitmapDescriptor().getBitmap(getContext());
			if (bitmap == null) {
				return;
			}
			float[] point = toScreen(map.getMapStatus(), infoWindow.getPosition());
			canvas.drawBitmap(bitmap, point[0] - bitmap.getWidth() / 2f, point[1] + infoWindow.getYOffset() - bitmap.getHeight(), null);
		}
	}
}
