/*
 * Puts a clear icon in the right compound drawable slot of an EditText and shows it only while the
 * field is focused and not empty. The widget listens to its own focus and text changes: a focus
 * change records hasFocus and updates the icon, and a text change updates it only while focused.
 * onTouchEvent treats a finger lifted over the icon's width at the right end as a tap on it. A
 * static shake animation can be started on any view.
 */
package com.brirenia.itennis.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * EditText with a clear icon at its right end. The icon shows while the field has focus and
 * text; tapping it empties the field. It can also shake to point at a wrong entry.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener,
		TextWatcher {

	/** The layout's right drawable, or the platform's clear icon when there is none. */
	private Drawable mClearDrawable;
	/**
	 * Copy of the last focus change, because onTextChanged gets no focus information.
	 */
	private boolean hasFocus;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Index 2 is the right drawable in the order left, top, right, bottom.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(
					android.R.drawable.ic_menu_close_clear_cancel);
		}
		// Icon size is 1.5 times the text size, capped at the drawable's own width. Example: 20 px
		// text gives 30 px, or 24 px when the icon is 24 px wide.
		int size = (int) (getTextSize() * 1.5f);
		if (mClearDrawable.getIntrinsicWidth() > 0) {
			size = Math.min(size, mClearDrawable.getIntrinsicWidth());
		}
		// Bounds are required because setCompoundDrawables, unlike its WithIntrinsicBounds
		// variant, uses the drawables' bounds as they are.
		mClearDrawable.setBounds(0, 0, size, size);
		setVisible(false);
		// The field registers itself as its focus listener; a later setOnFocusChangeListener from
		// outside replaces it, and the icon then no longer follows focus.
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	/**
	 * A tap released on the icon clears the text. The icon spans from its left edge to the right
	 * padding.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP
				&& getCompoundDrawables()[2] != null) {
			int right = getWidth() - getPaddingRight();
			// Example: width 300, right padding 10 and a 30 px icon give a hit range from x 260 to
			// the view's right edge at 300.
			int left = right - mClearDrawable.getBounds().width();
			if (event.getX() >= left && event.getX() <= getWidth()) {
				setText("");
			}
		}
		// The event always goes on to super, so cursor placement and focus still happen after
		// clearing.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFocus = hasFocus;
		// Losing focus always hides the icon; gaining it shows the icon only when there is text.
		setVisible(hasFocus && getText().length() > 0);
	}

	/** Shows or hides the clear icon, keeping the other compound drawables. */
	public void setVisible(boolean visible) {
		// Hiding sets null rather than an invisible drawable, so getCompoundDrawables()[2] is null
		// and onTouchEvent ignores taps at that spot.
		Drawable right = visible ? mClearDrawable : null;
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		if (hasFocus) {
			// Without focus, text set from code does not show the icon.
			setVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/** Shakes this field sideways five times. */
	public void startShakeAnimation() {
		startAnimation(shakeAnimation(5));
	}

	/**
	 * A one-second sideways shake of 10 px, repeated counts times.
	 */
	public static Animation shakeAnimation(int counts) {
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		// CycleInterpolator runs a sine wave counts times, so the 10 px offset swings to both
		// sides counts times within the one second.
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}

}
