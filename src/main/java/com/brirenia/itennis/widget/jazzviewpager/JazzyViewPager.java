/*
 * Extends ViewPager with a map from page position to the object its adapter returned, so a page's
 * view can be found again from its position alone. The adapter fills the map through
 * setObjectForPosition, and findViewFromObject asks the adapter's isViewFromObject about each
 * current child. The transition effect is only stored, with Standard as its one value.
 */
package com.brirenia.itennis.widget.jazzviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * ViewPager of the banners. Its adapter registers the object of each page it instantiates, so
 * the page view can be found again by position when the page is destroyed.
 */
public class JazzyViewPager extends ViewPager {

	/** How pages move while swiping. Standard slides them side by side. */
	public enum TransitionEffect {
		Standard
	}

	/**
	 * Holds the value given to setTransitionEffect; Standard until changed.
	 */
	private TransitionEffect mEffect = TransitionEffect.Standard;
	/**
	 * Keyed by position; registering again for a position replaces the earlier object, and entries
	 * stay until overwritten.
	 */
	private final HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
	}

	/** Remembers the object the adapter returned for a position. */
	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(Integer.valueOf(position), obj);
	}

	/**
	 * Returns the child page that the adapter says belongs to the object registered for the
	 * position, or null when there is none.
	 */
	public View findViewFromObject(int position) {
		Object o = mObjs.get(Integer.valueOf(position));
		PagerAdapter adapter = getAdapter();
		if (o == null || adapter == null) {
			return null;
		}
		// Only current children are checked, so a page the pager has already removed gives null
		// even while its object is still registered.
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (adapter.isViewFromObject(v, o)) {
				return v;
			}
		}
		return null;
	}

}
