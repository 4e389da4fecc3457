/*
 * Clips the normal ImageView drawing to a circle centred in the padded content area, with half the
 * shorter side as radius; the path is rebuilt on every draw, so changes in size or padding need no
 * extra handling.
 */
package com.brirenia.itennis.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside the largest circle that fits its content area, as for head photos.
 * Without a scaleType in the layout the image is centre-cropped to fill the circle.
 */
public class CircleImageView extends ImageView {

	/**
	 * Namespace used to look up whether the layout set android:scaleType.
	 */
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	private final Path mClipPath = new Path();

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Only a missing scaleType is replaced, so one set in the layout is kept.
		if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "scaleType") == null) {
			setScaleType(ScaleType.CENTER_CROP);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int width = getWidth() - left - getPaddingRight();
		int height = getHeight() - top - getPaddingBottom();
		// Nothing at all is drawn while the content area is empty, for example when padding is
		// wider than the view.
		if (width <= 0 || height <= 0) {
			return;
		}
		mClipPath.reset();
		// Example: a 100 x 80 content area with padding 10 on every side gives centre (60, 50) and
		// radius 40.
		mClipPath.addCircle(left + width / 2f, top + height / 2f,
				Math.min(width, height) / 2f, Path.Direction.CW);
		// Restoring to the saved count keeps the clip from reaching anything drawn after this
		// view.
		int save = canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}

}
