/*
 * Checks the best scored court's details page and what opens from it: its text fields and price
 * rows, likes, collections and shares, map navigation, weather and reviews. Each test starts from
 * a fresh backend and a logged-in user at a fixed location, and reaches the page through
 * openBestCourt. Taps on the page are confirmed on the court's server record, which is awaited
 * because it can lag behind the screen. Platform's record of shares is reset before each test so
 * that share assertions see only their own.
 */
package com.brirenia.itennis.find;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.TestSupport.type;
import static com.brirenia.itennis.TestSupport.waitFor;
import static com.brirenia.itennis.find.FindSteps.openFromFind;
import static com.brirenia.itennis.find.FindSteps.rowText;
import static com.brirenia.itennis.find.FindSteps.standAt;
import static com.brirenia.itennis.find.FindSteps.tapMap;
import static com.brirenia.itennis.find.FindSteps.text;
import static com.brirenia.itennis.find.FindSteps.waitForRows;
import static com.brirenia.itennis.find.FindSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brirenia.itennis.R;
import com.brirenia.itennis.TestGeocoder;
import com.brirenia.itennis.activity.NavigationActivity;
import com.brirenia.itennis.activity.find.PlaceActivity;
import com.brirenia.itennis.activity.find.PlaceCommentActivity;
import com.brirenia.itennis.activity.find.PlaceCommentAddActivity;
import com.brirenia.itennis.activity.find.PlcaeDetailActivity;
import com.brirenia.itennis.activity.find.WeatherActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import server.CourtEndpoints;
import server.UserRecord;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class CourtDetailTest {

	/**
	 * Backend whose court records show the likes, collections, shares and reviews the pages send.
	 */
	private BackendServer server;
	/**
	 * The logged-in user, whose id is looked for in the court's likes and collectors.
	 */
	private UserRecord me;

	@Before
	public void setUp() {
		server = server();
		me = loggedIn(server, "13800000002");
		standAt(39.9087, 116.3975, "Beijing", "Dongcheng");
		// Clears the shares recorded by earlier tests, since the share test reads entry 0.
		Platform.resetForTest();
	}

	/** The best scored court of the list, Olympic Green (court 2), opened from the start. */
	private PlcaeDetailActivity openBestCourt() throws Exception {
		PlaceActivity places = openFromFind(PlaceActivity.class, R.id.id_find_place);
		ListView list = (ListView) places.findViewById(R.id.lv_place);
		// Ten courts are listed, and row 0 is clicked only once all have loaded.
		waitForRows(list, 10);
		shadowOf(list).performItemClick(0);
		final PlcaeDetailActivity detail = next(places, PlcaeDetailActivity.class);
		// Both court types must be listed before the tests read the page.
		waitForRows((ListView) detail.findViewById(R.id.id_frag_place_court_type_lv), 2);
		return detail;
	}

	@Test
	public void detailsShowTheCourtAndItsPricesAndTakeLikesCollectionsAndShares() throws Exception {
		PlcaeDetailActivity detail = openBestCourt();
		assertEquals("Olympic Green Tennis Courts", text(detail, R.id.id_place_tv_courtname));
		// The details page shows the score with one decimal place; the reviews page shows it as a
		// whole number.
		assertEquals("95.0", text(detail, R.id.id_place_tv_courtscore));
		assertEquals("08:00-23:00", text(detail, R.id.id_place_time));
		assertEquals("Sunny 3 ~ -6℃", text(detail, R.id.id_place_weather));
		ListView types = (ListView) detail.findViewById(R.id.id_frag_place_court_type_lv);
		// Row 1 of the type list is the second court type, after the Hard courts in row 0.
		assertEquals("Indoor", rowText(types, 1, R.id.id_item_courttype_name));

		// Each tap changes its count on the page at once, while the server record is awaited
		// below.
		click(detail, R.id.id_frag_place_like);
		click(detail, R.id.id_frag_place_collection);
		assertEquals("1", text(detail, R.id.id_frag_tv_like));
		assertEquals("1", text(detail, R.id.id_frag_tv_collection));
		final CourtEndpoints.Court court = server.courts().court(2);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return court.likes.contains(me.id) && court.collectors.contains(me.id);
			}
		});
		// A second collection tap is refused with the already-saved toast, and the count stays at
		// 1.
		click(detail, R.id.id_frag_place_collection);
		waitForToast(R.string.find_saved);
		assertEquals("1", text(detail, R.id.id_frag_tv_collection));

		// The share button opens a popup; its WeChat entry shares through the sharing library, and
		// Platform records the share.
		click(detail, R.id.bt_place_fenxiang);
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		share.getContentView().findViewById(R.id.id_share_wechat).performClick();
		waitForToast(R.string.share_success);
		// The recorded share went to WeChat, with a title naming the court.
		assertEquals(Wechat.NAME, Platform.getShared().get(0).platform);
		assertTrue(Platform.getShared().get(0).params.getTitle().contains("Olympic Green Tennis Courts"));
		// The share is counted on the court's server record once its request completes.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return court.shares == 1;
			}
		});
	}

	@Test
	public void aTapOnTheMapNavigatesToTheCourt() throws Exception {
		final PlcaeDetailActivity detail = openBestCourt();
		// tapMap gives back the intent that a tap on the page's map starts.
		Intent started = tapMap(detail);
		assertEquals(NavigationActivity.class.getName(), started.getComponent().getClassName());
		// The intent carries the court's coordinates under the keys latitude and longtude.
		assertEquals(40.0122, started.getDoubleExtra("latitude", 0), 1e-9);
		assertEquals(116.3885, started.getDoubleExtra("longtude", 0), 1e-9);
		NavigationActivity navigation = launch(NavigationActivity.class, started);
		// The navigation page shows the address for those coordinates.
		assertEquals("Lin Cui Rd, Olympic Park", text(navigation, R.id.id_navigation_address));
	}

	@Test
	public void aCourtWithoutCoordinatesSaysItsPlaceIsUnknown() throws Exception {
		// A latitude of 0 on the court's server record makes the page report that the court's
		// place is unknown.
		server.courts().court(2).seed.addProperty("latitude", 0);
		openBestCourt();
		waitForToast(R.string.find_locationfailed);
	}

	@Test
	public void theWeatherAtTheCourtIsThatOfTheNearestCity() throws Exception {
		PlcaeDetailActivity detail = openBestCourt();
		click(detail, R.id.id_place_weather);
		WeatherActivity weather = next(detail, WeatherActivity.class);
		ListView days = (ListView) weather.findViewById(R.id.id_place_weather);
		// The weather page lists four days, and the fourth row is checked.
		waitForRows(days, 4);
		assertEquals("Light snow", rowText(days, 3, R.id.id_weather_weather));
	}

	@Test
	public void reviewsShowTheScoresAndAWrittenOneChangesTheCourtsScore() throws Exception {
		PlcaeDetailActivity detail = openBestCourt();
		click(detail, R.id.id_place_comment);
		PlaceCommentActivity reviews = next(detail, PlaceCommentActivity.class);
		// The reviews page loads the score asynchronously, so the test waits for it.
		waitFor(textIs(reviews, R.id.id_coment_score, "95"));
		click(reviews, R.id.base_title_right_img);
		PlaceCommentAddActivity add = next(reviews, PlaceCommentAddActivity.class);

		// Sending with nothing written asks for a comment first.
		click(add, R.id.base_title_right_text);
		waitForToast(R.string.say_something);

		// The first star, once tapped, stays shown however often the grid draws it.
		rate(add, R.id.id_place_ratingser, 0);
		// drawnTwice passes the first drawing back as the recycled view, as the grid does during
		// layout.
		assertEquals(R.drawable.ic_star_on, drawnTwice(add, R.id.id_place_ratingser, 0));
		// Stars count 20 each from index 0 up, so index 2 gives 60 and index 4 gives 100.
		rate(add, R.id.id_place_ratingser, 2);
		rate(add, R.id.id_place_ratingss, 4);
		type(add, R.id.id_place_add_comment, "Good courts, slow service");
		click(add, R.id.base_title_right_text);
		waitForToast(R.string.find_thank_you_comment);
		// The add page closes after a submission it thanks the user for.
		assertTrue(add.isFinishing());
		// (95 * 20 + (60 + 100) / 2) / 21 = 94.3
		assertEquals(94, server.courts().court(2).score());

		// Relaunching with the same intent makes the reviews page reload from the server.
		reviews = launch(PlaceCommentActivity.class, reviews.getIntent());
		// A count of (1) shows the new review is listed; the score is read only after that.
		waitFor(textIs(reviews, R.id.id_place_comment, "(1)"));
		assertEquals("94", text(reviews, R.id.id_coment_score));
		ListView list = (ListView) reviews.findViewById(R.id.id_lv_tennis_comment);
		assertEquals("Good courts, slow service", rowText(list, 0, R.id.id_comment_content));
		assertEquals(View.GONE, reviews.findViewById(R.id.id_ser_star4).getVisibility());
	}

	/** Taps the star (from 0) of the five-star bar. */
	private static void rate(Activity a, int bar, int star) {
		// Each rating bar holds a GridView of star images; the star's view is built from the
		// adapter and its image is clicked.
		GridView stars = (GridView) a.findViewById(bar).findViewById(R.id.id_item_rating_bar_gv);
		stars.getAdapter().getView(star, null, stars).findViewById(R.id.id_ratingbar_iv).performClick();
	}

	/** The picture that the bar's star shows after the grid draws it twice, as a layout pass may. */
	private static int drawnTwice(Activity a, int bar, int star) {
		GridView stars = (GridView) a.findViewById(bar).findViewById(R.id.id_item_rating_bar_gv);
		// The inner call gives the first drawing, which the outer call gets as its convertView.
		View view = stars.getAdapter().getView(star, stars.getAdapter().getView(star, null, stars), stars);
		return shadowOf(((ImageView) view.findViewById(R.id.id_ratingbar_iv)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Condition for waitFor: true once the view's text equals the value.
	 */
	private static Callable<Boolean> textIs(final Activity a, final int id, final String value) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return value.equals(text(a, id));
			}
		};
	}
}
