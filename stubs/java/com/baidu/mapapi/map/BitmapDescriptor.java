/* Stand-in for the Baidu map SDK's BitmapDescriptor (the map renderer is not reachable here): only the members this app uses. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * A picture for the map (marker, info window), made by BitmapDescriptorFactory.
 */
public final class BitmapDescriptor {

	private final int resourceId;
	private Bitmap bitmap;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	BitmapDescriptor(Bitmap bitmap) {
		this.resourceId = 0;
		this.bitmap = bitmap;
	}

	/** The picture, a drawable resource being loaded on first use; null if it cannot be drawn. */
	synchronized Bitmap getBitmap(Context context) {
		if (bitmap == null && resourceId != 0 && context != null) {
			try {
				bitmap = render(context.getResources().getDrawable(resourceId, context.getTheme()));
			} catch (Resources.NotFoundException e) {
				bitmap = null;
			}
		}
		return bitmap;
	}

	private static Bitmap render(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(result));
		return result;
	}
}
