/*
 * Checks the court list of the Find tab: its first page for the device's city, its banners,
 * sorting by price and paging, changing the city, and searching courts by name. Each test enters
 * from the main screen with openFromFind and waits on the list's adapter, since the rows arrive
 * from the in-process server after the screen starts. Paging is driven by calling the list
 * fragment's onLoad and onResume directly rather than by scrolling.
 */
package com.brirenia.itennis.find;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.TestSupport.type;
import static com.brirenia.itennis.find.FindSteps.fragment;
import static com.brirenia.itennis.find.FindSteps.openFromFind;
import static com.brirenia.itennis.find.FindSteps.rowText;
import static com.brirenia.itennis.find.FindSteps.standAt;
import static com.brirenia.itennis.find.FindSteps.text;
import static com.brirenia.itennis.find.FindSteps.waitForRow;
import static com.brirenia.itennis.find.FindSteps.waitForRows;
import static com.brirenia.itennis.find.FindSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.TestGeocoder;
import com.brirenia.itennis.activity.find.PlaceActivity;
import com.brirenia.itennis.activity.find.PlaceSearchActivity;
import com.brirenia.itennis.activity.find.PlcaeDetailActivity;
import com.brirenia.itennis.activity.find.SearchCityActivity;
import com.brirenia.itennis.fragment.find.PlaceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class CourtListTest {

	private BackendServer server;

	@Before
	public void setUp() {
		server = server();
		loggedIn(server, "13800000001");
		// In Beijing the best scored court, Olympic Green, heads the list.
		standAt(39.9087, 116.3975, "Beijing", "Dongcheng");
	}

	@Test
	public void browsesTheLocatedCitysCourtsSortedWithBannersAndPages() throws Exception {
		PlaceActivity places = openFromFind(PlaceActivity.class, R.id.id_find_place);
		ListView list = (ListView) places.findViewById(R.id.lv_place);
		waitForRows(list, 10);
		assertEquals("Beijing", text(places, R.id.id_place_city));
		FindSteps.waitForBanners(places, 2);
		assertEquals("Olympic Green Tennis Courts", rowText(list, 0, R.id.id_tv_name));

		// Tapping price sorts low to high, toasts that order, and moves the cheapest court,
		// Haidian, to row 0.
		click(places, R.id.id_frag_place_price);
		waitForToast(R.string.find_low_high);
		waitForRow(list, 0, R.id.id_tv_name, "Haidian Sports Tennis Hall");
		// The price cell shows the court's lowest and highest prices joined by 一.
		assertEquals("40.0CNY一150.0CNY", rowText(list, 0, R.id.id_place_price));

		PlaceFragment fragment = fragment(places);
		// Loads the next page, which holds the one remaining court, 11 in all.
		fragment.onLoad(0);
		waitForRows(list, 11);
		// With nothing left, another load only toasts that all are loaded and keeps the 11 rows.
		fragment.onLoad(0);
		waitForToast(R.string.all_load);
		assertEquals(11, list.getAdapter().getCount());

		// Back on the list (as from a court's page), the first page shows again, once.
		fragment.onResume();
		// The reload replaces the 11 rows rather than adding to them, so exactly 10 show.
		waitForRows(list, 10);
	}

	@Test
	public void theCityPickedShowsItsCourts() throws Exception {
		PlaceActivity places = openFromFind(PlaceActivity.class, R.id.id_find_place);
		waitForRows((ListView) places.findViewById(R.id.lv_place), 10);
		click(places, R.id.id_city);
		SearchCityActivity cities = next(places, SearchCityActivity.class);
		GridView hot = (GridView) cities.findViewById(R.id.id_frag_dynamic_search_gv);
		waitForRows(hot, 4);
		// Three groups of domestic cities and two of foreign ones.
		assertEquals(3, ((ExpandableListView) cities.findViewById(R.id.id_expand_city)).getExpandableListAdapter().getGroupCount());
		assertEquals(2, ((ExpandableListView) cities.findViewById(R.id.id_expand_froeign_city)).getExpandableListAdapter().getGroupCount());
		assertEquals("上海", hot.getAdapter().getItem(1));
		// Picking a hot city closes the city screen.
		shadowOf(hot).performItemClick(1);
		assertTrue(cities.isFinishing());

		// The picked city outlives that screen, so the reopened list shows its courts; standAt
		// clears LocationDao.choicedCity before each test.
		places = openFromFind(PlaceActivity.class, R.id.id_find_place);
		ListView list = (ListView) places.findViewById(R.id.lv_place);
		waitForRows(list, 1);
		assertEquals("上海", text(places, R.id.id_place_city));
		assertEquals("Qizhong Forest Sports City", rowText(list, 0, R.id.id_tv_name));
	}

	@Test
	public void searchesCourtsByNameKeepsTheHistoryAndOpensTheDetail() throws Exception {
		PlaceActivity places = openFromFind(PlaceActivity.class, R.id.id_find_place);
		click(places, R.id.id_place_search);
		PlaceSearchActivity search = next(places, PlaceSearchActivity.class);
		// The six hot search words must load before typing.
		waitForRows((GridView) search.findViewById(R.id.id_frag_dynamic_search_gv), 6);
		type(search, R.id.id_search_ed_official, "tennis center");
		// The search runs on a tap of this view and adds the words to the history.
		click(search, R.id.id_search_linear);
		ListView results = (ListView) search.findViewById(R.id.id_searchofficial_lv);
		waitForRows(results, 2);
		// Relaunching shows the history: one entry for the one search.
		search = launch(PlaceSearchActivity.class, search.getIntent());
		GridView history = (GridView) search.findViewById(R.id.id_frag_dynamic_history_gv);
		assertEquals(1, history.getAdapter().getCount());
		// This time typing alone fills the results, with no tap on the search view.
		type(search, R.id.id_search_ed_official, "tennis center");
		results = (ListView) search.findViewById(R.id.id_searchofficial_lv);
		waitForRows(results, 2);
		shadowOf(results).performItemClick(0);
		PlcaeDetailActivity detail = next(search, PlcaeDetailActivity.class);
		// The court id travels as a string extra; row 0 of these results is court 1.
		assertEquals("1", detail.getIntent().getStringExtra("courtId"));
	}
}
