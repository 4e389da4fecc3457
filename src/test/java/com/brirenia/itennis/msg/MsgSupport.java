/*
 * Static helpers that the message tests call to read views and drive lists. Rows are built
 * straight from the list's adapter. Taps and long presses go to the list's own listeners, and idle
 * then drains the main looper. EaseDao's singleton field is cleared by reflection, so the next use
 * opens a fresh one.
 */
package com.brirenia.itennis.msg;

import static com.brirenia.itennis.TestSupport.idle;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirenia.itennis.dao.EaseDao;

import java.lang.reflect.Field;


/** Helpers of the message tests: texts, list rows, the dialog's buttons, EaseDao's singleton. */
class MsgSupport {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The row view at the position, laid out by the list's adapter. */
	static View row(ListView list, int position) {
		// No recycled view is passed, so the row is laid out from the adapter's current data
		// rather than taken from the screen.
		return list.getAdapter().getView(position, null, list);
	}

	/** The text of the view with the id in the row at the position. */
	static String rowText(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	static void longPress(ListView list, int position) {
		// This calls the long-click listener directly and passes the position as the row id too.
		// It throws if no listener is set.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
		idle();
	}

	static void tap(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
		idle();
	}

	/** Forgets EaseDao's singleton, which keeps the database of the former test's app. */
	static void forgetEaseDao() throws Exception {
		// This throws NoSuchFieldException if EaseDao has no field with this name.
		Field field = EaseDao.class.getDeclaredField("instance");
		field.setAccessible(true);
		field.set(null, null);
	}
}
