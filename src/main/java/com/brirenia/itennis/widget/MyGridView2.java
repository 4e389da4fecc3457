/*
 * Adds nothing to MyGridView: it inherits the all-rows measuring and only offers the same three
 * constructors as a separate class.
 */
package com.brirenia.itennis.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The fully expanded grid of {@link MyGridView} under the name the post picture rows use.
 */
public class MyGridView2 extends MyGridView {

	public MyGridView2(Context context) {
		super(context);
	}

	public MyGridView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
