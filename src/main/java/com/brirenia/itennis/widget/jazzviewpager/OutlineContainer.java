/*
 * A FrameLayout with no added behaviour: the constructors pass straight to FrameLayout, so its
 * children are measured and laid out as in a plain frame.
 */
package com.brirenia.itennis.widget.jazzviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame that can wrap one page of a {@link JazzyViewPager}; the page is its first child.
 */
public class OutlineContainer extends FrameLayout {

	public OutlineContainer(Context context) {
		super(context);
	}

	public OutlineContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OutlineContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
