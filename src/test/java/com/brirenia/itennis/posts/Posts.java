/*
 * Test helpers shared by the post tests, driving the app through Robolectric. at() fakes a GPS fix
 * and a geocoder place, then runs LocationService once so the app holds a stored place.
 * openPosts() launches MainActivity on the Posts tab. The rest find the feed list now on screen,
 * build its rows through the adapter, and press buttons, comments, popups and dialogs inside them.
 * Row indices skip the list's header views, so index -1 reaches the last header, and actions end
 * with idle() before the caller reads views.
 */
package com.brirenia.itennis.posts;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.idle;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.viewWithText;
import static com.brirenia.itennis.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.TestGeocoder;
import com.brirenia.itennis.activity.MainActivity;
import com.brirenia.itennis.service.LocationService;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the post tests: the device's place, the Posts tab, and the rows of a feed. */
final class Posts {

	private Posts() {
	}

	/** Puts the device at the place (as its GPS and geocoder report it) and lets LocationService store it. */
	static void at(double latitude, double longitude, String city, String district) {
		// The fix and the geocoder place are set before the service starts, so its start command
		// reads this place.
		Context app = RuntimeEnvironment.getApplication();
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(location);
		TestGeocoder.setPlace(city, district);
		// The service is built and started directly, so its onStartCommand (flags 0, start id 1)
		// runs here, before idle() runs what it queued.
		Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
		idle();
	}

	/** Main, then the Posts tab; answers when the Latest feed shows the count of posts. */
	static MainActivity openPosts(int posts) throws Exception {
		MainActivity main = launch(MainActivity.class, new Intent());
		click(main, R.id.id_main_tab_dynamic);
		waitForRows(main, posts);
		return main;
	}

	/** Waits until the feed list shown in the activity holds the count of posts (besides its header). */
	static void waitForRows(final Activity a, final int posts) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = feed(a);
				// An exact match, not "at least": for example, 3 adapter items with 1 header match
				// only posts = 2, and posts = 0 waits for a loaded but empty adapter.
				return list != null && list.getAdapter() != null
						&& list.getAdapter().getCount() - list.getHeaderViewsCount() == posts;
			}
		});
	}

	/** Waits until the post at index of the shown feed has the text. */
	static void waitForPost(final Activity a, final int index, final String content) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = feed(a);
				// The count is checked first so that row() is only asked for an index the adapter
				// holds.
				return list != null && list.getAdapter() != null
						&& list.getAdapter().getCount() - list.getHeaderViewsCount() > index
						&& content.equals(text(row(a, index), R.id.id_item_dynamic_content));
			}
		});
	}

	/** The shown feed list of the activity (the feeds of hidden tabs are left out). */
	static ListView feed(Activity a) {
		return shown(a.getWindow().getDecorView());
	}

	/**
	 * Searches depth first and returns the first view with the feed's id that is shown. isShown()
	 * is false when the view or any ancestor is hidden, which skips the lists of tabs not on
	 * screen. Returns null when no such list is shown.
	 */
	private static ListView shown(View v) {
		if (v.getId() == R.id.id_frag_dynamic_lv && v.isShown()) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView list = shown(((ViewGroup) v).getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	/** The row of the post at index (header not counted), as the feed's adapter draws it. */
	static View row(Activity a, int index) {
		ListView list = feed(a);
		// The adapter builds a fresh row instead of reusing the one on screen. With 1 header,
		// index 0 asks for adapter position 1, and index -1 asks for position 0, the header.
		View row = list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
		idle();
		return row;
	}

	/** Pulls the shown feed down (reload page 1) or, at its end, up (the next page). */
	static void pull(Activity a, boolean down) {
		ListView list = feed(a);
		// To pull up, the list must sit at its end. It is scrolled to the last item and laid out
		// for 100 ms. Then that item is placed flush with the bottom, at a top offset of the list
		// height minus the row height.
		if (!down) {
			list.setSelection(list.getCount() - 1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			int rowHeight = list.getChildAt(list.getChildCount() - 1).getHeight();
			list.setSelectionFromTop(list.getCount() - 1, list.getHeight() - rowHeight);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// The gesture goes to the list's parent layout: a press at y 0, a move to y 3000 (down) or
		// -3000 (up), and a release there, all at x 10.
		View layout = (View) list.getParent();
		float to = down ? 3000 : -3000;
		layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		layout.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, to, 0));
		layout.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, to, 0));
		idle();
	}

	/** The text of the view in the row. */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Clicks the view in the row. */
	static void clickIn(View row, int id) {
		row.findViewById(id).performClick();
		idle();
	}

	/** Clicks the view showing the text within the root. */
	static void clickText(View root, String text) {
		View v = viewWithText(root, text);
		if (v == null) {
			throw new AssertionError("no view shows " + text);
		}
		v.performClick();
		idle();
	}

	/** Whether the dialog shown last shows the text. */
	static boolean dialogShows(String text) {
		return viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
	}

	/** The content of the popup shown last. */
	static View popup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup.getContentView();
	}

	/** Taps (or long-presses) the comment at index below the post's row. */
	static void tapComment(View row, int index, boolean longPress) {
		ListView comments = (ListView) row.findViewById(R.id.id_item_comment_lv);
		if (longPress) {
			// The listeners are called directly with a null view and id 0, so only the position
			// reaches them.
			comments.getOnItemLongClickListener().onItemLongClick(comments, null, index, 0);
		} else {
			comments.getOnItemClickListener().onItemClick(comments, null, index, 0);
		}
		idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
