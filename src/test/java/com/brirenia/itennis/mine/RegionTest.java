/*
 * Drives the profile's area picker through its three screens (countries, then provinces, then
 * cities) against the test server. It then checks the chosen names in three places: the server's
 * user record, the local user store, and the area row of a freshly launched profile screen. Every
 * list is read only after its adapter exists and holds the expected count, because rows arrive
 * after the screens open. The last part blanks a stored English name and runs the profile screen
 * through a full lifecycle to check the name is written back.
 */
package com.brirenia.itennis.mine;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.idle;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.TestSupport.waitFor;
import static com.brirenia.itennis.mine.ProfileTest.item;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.personalmsg.PersonalUpdateActivity;
import com.brirenia.itennis.activity.set.AllCitySelectedActivity;
import com.brirenia.itennis.activity.set.SelectedAreaActivity;
import com.brirenia.itennis.activity.set.SelectedCityActivity;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.UserRecord;

@RunWith(RobolectricTestRunner.class)
public class RegionTest {

	@Test
	public void countryProvinceAndCityArePickedStoredAndShownOnTheProfile() throws Exception {
		// The server-side record of the logged-in user; the app's update request changes its
		// fields, and the later assertions read them.
		UserRecord me = loggedIn(server(), "13800000001");
		PersonalUpdateActivity profile = launch(PersonalUpdateActivity.class, new Intent());
		click(profile, R.id.id_frag_personalmsg_area);

		SelectedAreaActivity countries = next(profile, SelectedAreaActivity.class);
		ListView list = (ListView) countries.findViewById(R.id.id_frag_area_lv);
		waitFor(() -> list.getAdapter() != null && list.getCount() == 3);
		assertEquals("United States", rowText(list, 1));
		tap(list, 0);
		// The country screen closes itself after a pick, so the test waits for it to finish before
		// taking the province screen it started.
		waitFor(() -> countries.isFinishing());

		SelectedCityActivity provinces = next(countries, SelectedCityActivity.class);
		ListView provinceList = (ListView) provinces.findViewById(R.id.id_frag_city_lv);
		waitFor(() -> provinceList.getAdapter() != null && provinceList.getCount() == 3);
		assertEquals("广东", rowText(provinceList, 2));
		tap(provinceList, 2);
		// Unlike the country screen, the province screen stays open after a pick, so the wait is
		// on the activity it starts rather than on its finishing.
		waitFor(() -> shadowOf(provinces).peekNextStartedActivity() != null);

		AllCitySelectedActivity cities = next(provinces, AllCitySelectedActivity.class);
		ListView cityList = (ListView) cities.findViewById(R.id.id_frag_city_lv);
		waitFor(() -> cityList.getAdapter() != null && cityList.getCount() == 2);
		assertEquals("深圳", rowText(cityList, 1));
		tap(cityList, 1);
		// The server record is one level shifted: the province goes in city and the city in
		// district, and cityId 10302 marks that the update has arrived.
		waitFor(() -> me.cityId == 10302);
		assertEquals("中国", me.country);
		assertEquals("广东", me.city);
		assertEquals("深圳", me.district);
		User local = UserDao.getInstance(profile).getUser();
		assertEquals("Guangdong", local.getCityenName());
		assertEquals("Shenzhen", local.getDistrictenName());

		PersonalUpdateActivity again = launch(PersonalUpdateActivity.class, new Intent());
		waitFor(() -> item(again, R.id.id_frag_personalmsg_area) != null
				&& item(again, R.id.id_frag_personalmsg_area).length() > 0);
		// The area row joins the English country and city names with a tab, so it reads China, a
		// tab, then Shenzhen.
		assertEquals("China\tShenzhen", item(again, R.id.id_frag_personalmsg_area));

		// Left before the area answers, the profile still stores the country's names.
		local.setCountryenName(null);
		// The blanked name is saved first, so the wait below can pass only if the profile screen
		// writes the country name again.
		UserDao.getInstance(profile).saveUser(local);
		Robolectric.buildActivity(PersonalUpdateActivity.class, new Intent()).create().start().resume().pause().stop().destroy();
		waitFor(() -> "China".equals(UserDao.getInstance(profile).getUser().getCountryenName()));
	}

	/**
	 * Builds the row straight from the adapter with no view to reuse, so it works even when the
	 * list has laid out no children; positions count from the adapter's first item.
	 */
	private static String rowText(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.id_item_area_tv)).getText().toString();
	}

	private static void tap(ListView list, int position) {
		// Passes the built row with position and id both set to the position, then runs queued
		// main-thread work so the click's requests and screen starts take effect.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}
}
