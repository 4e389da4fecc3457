/*
 * The three constructors pass straight to LinearLayout and no method is overridden, so layout
 * attributes are read exactly as LinearLayout reads them.
 */
package com.brirenia.itennis.widget.percent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout the screens use as containers; it lays out as a plain LinearLayout.
 */
public class PercentLinearLayout extends LinearLayout {

	public PercentLinearLayout(Context context) {
		super(context);
	}

	public PercentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PercentLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
