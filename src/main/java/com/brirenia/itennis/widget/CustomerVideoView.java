/*
 * Replaces VideoView's aspect-ratio measuring with the plain size offered by the parent, so the
 * video is stretched to fill that area.
 */
package com.brirenia.itennis.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that takes all the room its parent gives it instead of keeping the video's aspect
 * ratio, so the start video fills the screen.
 */
public class CustomerVideoView extends VideoView {

	public CustomerVideoView(Context context) {
		super(context);
	}

	public CustomerVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomerVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize with 0 takes the spec's size for EXACTLY and AT_MOST and 0 for
		// UNSPECIFIED, so the view has no size in a direction the parent leaves unlimited.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

}
