/*
 * Helpers for the settings tests: reading the texts of the latest dialog, letting the main looper
 * run for a set time, and making the drag gesture that loads the next page of a list.
 */
package com.brirenia.itennis.set;

import static com.brirenia.itennis.TestSupport.idle;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** Test helpers of the settings screens: the texts of the last dialog, and pulling a list. */
class SetSupport {

	/** The texts shown in the dialog shown last, joined by new lines. */
	static String dialogText() {
		// Walks the dialog's decor view depth first; Buttons are TextViews too, so button labels
		// are part of the text.
		StringBuilder sb = new StringBuilder();
		collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sb);
		return sb.toString();
	}

	/** Runs the main looper for the given time, so that requests under way are answered. */
	static void settle(long ms) throws InterruptedException {
		// Wall-clock loop: each round runs pending main-looper work, then sleeps 20 ms, so
		// settle(500) makes about 25 rounds, and a last idle runs after the deadline.
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(20);
		}
		idle();
	}

	/** Pulls the refresh layout up from its bottom edge, as a finger does to load more. */
	static void pullUp(View layout) {
		// The drag starts 10 px above the bottom edge in the middle and moves up 60 px every 10 ms
		// for ten steps. For a layout 800 px tall it starts at y 790 and lifts at y 190.
		long t = SystemClock.uptimeMillis();
		float x = layout.getWidth() / 2f;
		float y = layout.getHeight() - 10;
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
		idle();
	}

	private static void collect(View view, StringBuilder sb) {
		// isShown skips views that are GONE or inside a hidden parent, such as a dialog's empty
		// title or message.
		if (view instanceof TextView && view.isShown()) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}
