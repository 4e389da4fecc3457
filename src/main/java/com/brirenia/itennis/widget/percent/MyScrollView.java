/*
 * A ScrollView with no added behaviour: the three constructors pass straight to the superclass, so
 * scrolling and measuring are those of ScrollView.
 */
package com.brirenia.itennis.widget.percent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the event detail pages, which scroll it back to the top themselves.
 */
public class MyScrollView extends ScrollView {

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
