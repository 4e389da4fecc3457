/*
 * Shared steps of the Find tests, kept in static state so that all of a test's steps meet one main
 * screen. standAt must run first in each test: it places the device, sets the geocoder's answer,
 * and clears the cached main screen and the chosen city. The first mainScreen call then launches a
 * fresh MainActivity, runs its location service and waits for a city to be stored. openFromFind
 * builds on that, and the wait helpers poll adapters, views, toasts and started intents through
 * TestSupport.waitFor, because results from the server arrive after the calls that ask for them.
 * text and rowText cast to TextView, so an id naming another kind of view fails there.
 */
package com.brirenia.itennis.find;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.TestGeocoder;
import com.brirenia.itennis.activity.MainActivity;
import com.brirenia.itennis.dao.LocationDao;
import com.brirenia.itennis.service.LocationService;
import com.brirenia.itennis.widget.jazzviewpager.JazzyViewPager;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Steps the Find tests share: the device's place, the main screen and its Find tab, the lists. */
final class FindSteps {

	/** The main screen of the test: the user goes back to it rather than starting the app again. */
	private static MainActivity main;

	private FindSteps() {
	}

	/** The device stands at the position, which the geocoder names city and district. */
	static void standAt(double latitude, double longitude, String city, String district) {
		// Clearing the chosen city lets the located one show; clearing main makes the next
		// mainScreen call launch again.
		LocationDao.choicedCity = null;
		main = null;
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// The shadow LocationManager reports this provider as enabled, with this fix as its last
		// known location.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		// TestGeocoder is handed the names it will give for the position.
		TestGeocoder.setPlace(city, district);
	}

	/**
	 * Starts the main screen and runs the location service it starts, until the place is stored;
	 * later calls of the test go back to it.
	 */
	static MainActivity mainScreen() throws Exception {
		if (main != null) {
			return main;
		}
		main = launch(MainActivity.class, new Intent());
		// Robolectric only records started services without running them, so the LocationService
		// intent is found among those the main screen started and is run by hand.
		Intent service = shadowOf(main).getNextStartedService();
		while (service != null && !LocationService.class.getName().equals(service.getComponent().getClassName())) {
			service = shadowOf(main).getNextStartedService();
		}
		// startCommand with flags 0 and start id 1.
		Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
		final Context context = main;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Done once a non-empty city has been stored.
				return LocationDao.getInstance(context).getLocation().getCity().length() > 0;
			}
		});
		return main;
	}

	/** From the main screen's Find tab, the entry with the id opens the screen. */
	static <T extends Activity> T openFromFind(Class<T> cls, int entry) throws Exception {
		MainActivity main = mainScreen();
		click(main, R.id.id_main_tab_find);
		click(main, entry);
		// next returns the screen that the click started, as cls.
		return next(main, cls);
	}

	/** The fragment that the host activity shows. */
	@SuppressWarnings("unchecked")
	static <T> T fragment(Activity activity) {
		// The host's fragment sits in the main_activity_layout container; the cast to T is
		// unchecked, so a wrong T fails only where the result is used.
		return (T) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.main_activity_layout);
	}

	/** Waits for the banner carousel of the screen to hold count banners. */
	static void waitForBanners(Activity a, final int count) throws Exception {
		final JazzyViewPager banners = (JazzyViewPager) a.findViewById(R.id.jv_banner);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return banners.getAdapter() != null && banners.getAdapter().getCount() == count;
			}
		});
	}

	/** Taps the detail screen's map until it starts a screen (the map is ready), and answers that screen's intent. */
	static Intent tapMap(final Activity detail) throws Exception {
		final View map = detail.findViewById(R.id.id_bmapView);
		// A one-element array, so the anonymous check can hand its result out.
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Each check taps again, since taps made before the map is ready start nothing.
				map.performClick();
				// getNextStartedActivity takes the intent off the queue, so it is kept here once
				// found.
				started[0] = shadowOf(detail).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** Waits for the list to show count rows. */
	static void waitForRows(final AbsListView list, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	/** Waits for the list's row to show the text in the view with the id. */
	static void waitForRow(final AbsListView list, final int row, final int id, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The row count is checked first, so rowText never asks for a missing row.
				return list.getAdapter() != null && list.getAdapter().getCount() > row
						&& text.equals(rowText(list, row, id));
			}
		});
	}

	/** Waits for the activity to start another. */
	static void waitForStart(final Activity a) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Peeking leaves the intent queued, so next() can still take it afterwards.
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
	}

	/** Waits for the view to show the string. */
	static void waitForText(final Activity a, final int id, final int string) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.getString(string).equals(text(a, id));
			}
		});
	}

	/** Waits for the last toast to read the string. */
	static void waitForToast(final int string) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast counts, so a matching toast followed by another one does
				// not end the wait.
				return RuntimeEnvironment.getApplication().getString(string).equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of the view with the id in the list's row. */
	static String rowText(AbsListView list, int row, int id) {
		// The row view is built anew by the adapter, so this works without the list being laid out
		// or scrolled.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}
}
