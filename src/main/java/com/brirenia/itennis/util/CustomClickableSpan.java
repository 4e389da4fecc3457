/*
 * A ClickableSpan that passes both its tap handling and its text styling to the one
 * OnTextViewClickListener given at construction.
 */
package com.brirenia.itennis.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 标签自定义点击类
 */
public class CustomClickableSpan extends ClickableSpan {
	
	private OnTextViewClickListener mListener;

	/**
	 * The listener must be non-null, because onClick and updateDrawState both call it directly.
	 */
	public CustomClickableSpan(OnTextViewClickListener listener) {
		mListener = listener;
	}
	@Override
	public void onClick(View widget) {
		mListener.clickTextView();	
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// super is not called, so the listener alone sets colour, underline and other paint state
		// for the span.
		mListener.setStyle(ds);
	}
}
