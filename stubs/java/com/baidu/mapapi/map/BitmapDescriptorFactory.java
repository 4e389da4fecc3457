/* Stand-in for the Baidu map SDK's BitmapDescriptorFactory (the map renderer is not reachable here): only the members this app uses. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Makes map pictures from resources and views.
 */
public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	/** The drawable resource resourceId, loaded when the map first draws it. */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}

	/**
	 * A snapshot of view at its measured size; a view that measures empty or cannot be drawn gives
	 * an empty picture.
	 */
	public static BitmapDescriptor fromView(View view) {
		Bitmap bitmap = null;
		if (view != null) {
			try {
				int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				view.measure(unspecified, unspecified);
				int width = view.getMeasuredWidth();
				int height = view.getMeasuredHeight();
				if (width > 0 && height > 0) {
					view.layout(0, 0, width, height);
					bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
					view.draw(new Canvas(bitmap));
				}
			} catch (RuntimeException e) {
				bitmap = null;
			}
		}
		return new BitmapDescriptor(bitmap);
	}
}
