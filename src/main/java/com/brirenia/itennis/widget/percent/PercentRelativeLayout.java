/*
 * The three constructors pass straight to RelativeLayout and no method is overridden, so children
 * are placed exactly by RelativeLayout's own rules.
 */
package com.brirenia.itennis.widget.percent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout the screens use as their title bars and containers; it lays out as a plain
 * RelativeLayout.
 */
public class PercentRelativeLayout extends RelativeLayout {

	public PercentRelativeLayout(Context context) {
		super(context);
	}

	public PercentRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
