/*
 * Shared steps for the amateur-event tests. openEvents sets the app language, stubs the geocoder
 * and a last known GPS fix, and launches main. It then runs by hand the location service main
 * asked for, waits until a city is stored, and opens the invitation list. The other helpers read
 * list rows and view texts, and wait for rows, toasts or an activity started after a server
 * answer. pull imitates the refresh layout's pull gestures with synthetic touch events.
 */
package com.brirenia.itennis.find;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.idle;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ab.util.AbSharedUtil;

import com.brirenia.itennis.R;
import com.brirenia.itennis.TestGeocoder;
import com.brirenia.itennis.activity.MainActivity;
import com.brirenia.itennis.activity.find.InviteTennisActivity;
import com.brirenia.itennis.dao.LocationDao;
import com.brirenia.itennis.service.LocationService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Steps the amateur-event tests share: the device's place, the way to the event list, gestures. */
class AmateurSupport {

	/**
	 * Puts the device in the city's district (English app language), starts the app's main screen,
	 * lets its location service fix the place and opens Find → invitations to play.
	 */
	static InviteTennisActivity openEvents(String city, String district) throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		// Set before launch so the screens read the language when they are built.
		AbSharedUtil.putString(app, "language", "en");
		// TestGeocoder supplies the city and district; the coordinates below are the last known
		// fix the location service will find.
		TestGeocoder.setPlace(city, district);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(39.92);
		location.setLongitude(116.46);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		MainActivity main = launch(MainActivity.class, new Intent());
		// Robolectric only records the service start; the service is built and started here with
		// the intent main sent.
		Intent service = shadowOf(main).getNextStartedService();
		Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
		// The service stores the place asynchronously; the wait ends once the stored city is
		// non-null and non-empty.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return LocationDao.getInstance(app).getLocation().getCity() != null
						&& LocationDao.getInstance(app).getLocation().getCity().length() > 0;
			}
		});
		click(main, R.id.id_find_invitent_tennis);
		return next(main, InviteTennisActivity.class);
	}

	/** The texts of the list's rows, as shown (all views laid out). */
	static List<String> rows(ListView list, int textId) {
		List<String> texts = new ArrayList<String>();
		// Builds each row through the adapter with no recycled view, so rows off screen are
		// included; a null adapter gives an empty list.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			texts.add(((TextView) row.findViewById(textId)).getText().toString());
		}
		return texts;
	}

	/** Waits until the activity has started one of the class (after a server's answer), then starts it. */
	static <T extends Activity> T waitForNext(final Activity from, Class<T> cls) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return next(from, cls);
	}

	/** Waits until the list shows so many rows. */
	static void waitForRows(final ListView list, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	/** Pulls the refresh layout down (refresh) or, with the list at its end, up (load more). */
	static void pull(ViewGroup layout, boolean down) {
		// For load more, selects the last item and idles first, so the list is at its end when the
		// gesture starts.
		if (!down && layout.getChildAt(0) instanceof ListView) {
			ListView list = (ListView) layout.getChildAt(0);
			list.setSelection(list.getCount() - 1);
			idle();
		}
		// Gesture: down at from, five moves 10 ms apart in equal steps, up at 60 ms; pulling down
		// goes 10 → 148, 286, 424, 562, 700, and up runs the same path reversed.
		long t = SystemClock.uptimeMillis();
		float from = down ? 10 : 700;
		float to = down ? 700 : 10;
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int i = 1; i <= 5; i++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100,
					from + (to - from) * i / 5, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, to, 0));
		// Idles so the layout's refresh or load handling runs before the caller checks.
		idle();
	}

	/** Waits until the last toast shows the text. */
	static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The last toast's text. */
	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts shown in the view and its children. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// Depth first, a view's own text before its children's.
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
