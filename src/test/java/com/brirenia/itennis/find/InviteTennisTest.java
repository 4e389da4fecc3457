/*
 * Drives the amateur event list screen under Robolectric against an in-process backend. It seeds
 * fourteen Beijing events and one Shanghai event, then opens the list for Beijing/Chaoyang. It
 * pages through the list by pulling the refresh layout, then narrows it with the district, time,
 * state and weekday popups. `day` builds timestamps relative to the current date, so seeded events
 * stay in the future or the past whenever the test runs. `choose` taps a row in whichever filter
 * popup opened last, so it must directly follow the click that opened that popup.
 */
package com.brirenia.itennis.find;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.find.AmateurSupport.openEvents;
import static com.brirenia.itennis.find.AmateurSupport.pull;
import static com.brirenia.itennis.find.AmateurSupport.rows;
import static com.brirenia.itennis.find.AmateurSupport.waitForToast;
import static com.brirenia.itennis.find.AmateurSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.brirenia.itennis.R;
import com.brirenia.itennis.TestGeocoder;
import com.brirenia.itennis.activity.find.InviteTennisActivity;
import com.brirenia.itennis.bean.Banner;
import com.brirenia.itennis.widget.swipy.SwipyRefreshLayout;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import server.AmateurEndpoints;
import server.BackendServer;
import server.UserRecord;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class InviteTennisTest {

	/** "yyyy-MM-dd HH:mm" so many days from today at the hour. */
	static String day(int days, int hour) {
		// For example, day(10, 9) gives 09:00 ten days from today; minutes are zeroed and seconds
		// are not in the format.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, days);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(c.getTime());
	}

	@Test
	public void eventsOfTheCityAreListedByPagesAndFilteredByDistrictDayTimeAndState() throws Exception {
		BackendServer server = server();
		loggedIn(server, "13800000001");
		UserRecord org = server.register("13900000002", "org", "secret1");
		AmateurEndpoints amateur = server.amateur();
		// Twelve Chaoyang events plus the evening and past Beijing events make fourteen Beijing
		// rows: ten on the first page and four on the second.
		for (int i = 1; i <= 12; i++) {
			amateur.post(org.id, "Morning doubles " + i, "Beijing", "Chaoyang", day(10, 9), day(10, 11), day(9, 9), 50, 4);
		}
		// This event is posted with its city and district written in Chinese, yet the test expects
		// it among the Beijing rows and under the Haidian filter.
		amateur.post(org.id, "Evening singles", "北京", "海淀区", day(10, 19), day(10, 21), day(9, 9), 80, 2);
		amateur.post(org.id, "Last week's match", "Beijing", "Chaoyang", day(-7, 10), day(-7, 12), day(-8, 10), 30, 4);
		amateur.post(org.id, "Shanghai open", "Shanghai", "Pudong", day(10, 9), day(10, 11), day(9, 9), 50, 4);

		InviteTennisActivity events = openEvents("Beijing", "Chaoyang");
		ListView list = (ListView) events.findViewById(R.id.lv_invitent_tennis);
		waitForRows(list, 10);
		assertEquals("Beijing", ((android.widget.TextView) events.findViewById(R.id.id_frag_invet_city)).getText().toString());
		// The past event sorts ahead of the upcoming ones on the first page.
		assertEquals("Last week's match", rows(list, R.id.id_tv_title).get(0));

		SwipyRefreshLayout refresh = (SwipyRefreshLayout) events.findViewById(R.id.sr_system_msg);
		// A pull with false loads the next page: the rows grow from 10 to 14, and the Shanghai
		// event never appears.
		pull(refresh, false);
		waitForRows(list, 14);
		assertEquals("Morning doubles 1", rows(list, R.id.id_tv_title).get(13));
		assertFalse(rows(list, R.id.id_tv_title).contains("Shanghai open"));
		// A third pull finds nothing more, so the all-loaded toast shows and the count stays at
		// 14.
		pull(refresh, false);
		waitForToast(events.getString(R.string.all_load));
		assertEquals(14, list.getAdapter().getCount());

		click(events, R.id.id_area);
		// The popup rows are all, Chaoyang, Haidian, Dongcheng, so this taps row 2.
		choose(Arrays.asList(events.getString(R.string.tennis_event_all), "Chaoyang", "Haidian", "Dongcheng").indexOf("Haidian"));
		waitForRows(list, 1);
		assertEquals(Arrays.asList("Evening singles"), rows(list, R.id.id_tv_title));

		// A pull with true reloads the first page of ten, after which the district filter no
		// longer narrows the rows.
		pull(refresh, true);
		waitForRows(list, 10);
		click(events, R.id.id_time);
		choose(3); // Evening
		waitForRows(list, 1);
		assertEquals(Arrays.asList("Evening singles"), rows(list, R.id.id_tv_title));

		click(events, R.id.id_state);
		choose(4); // Ended (the time filter stays)
		// Ended combined with the still-active Evening filter matches nothing, because last week's
		// match ran at 10:00; a top refresh is needed to clear it.
		waitForRows(list, 0);
		pull(refresh, true);
		waitForRows(list, 10);
		click(events, R.id.id_state);
		choose(4);
		waitForRows(list, 1);
		assertEquals(Arrays.asList("Last week's match"), rows(list, R.id.id_tv_title));

		pull(refresh, true);
		waitForRows(list, 10);
		click(events, R.id.id_dates);
		Calendar lastWeek = Calendar.getInstance();
		lastWeek.add(Calendar.DAY_OF_YEAR, -7);
		int weekday = lastWeek.get(Calendar.DAY_OF_WEEK);
		// Calendar numbers Sunday 1 to Saturday 7, while the popup rows run all, Monday..Sunday.
		// So Monday (2) maps to row 1, Saturday (7) to row 6, and Sunday to row 7.
		choose(weekday == Calendar.SUNDAY ? 7 : weekday - 1); // rows: all, Monday .. Sunday
		waitForRows(list, 1);
		assertEquals(Arrays.asList("Last week's match"), rows(list, R.id.id_tv_title));

		// The banners came with the first page and are kept for when the server can't be reached.
		assertEquals(2, DbUtils.create(events).findAll(Selector.from(Banner.class).where("type", "=", "type_tennis")).size());
	}

	/** Taps the row of the filter popup shown last. */
	private static void choose(int row) {
		// Robolectric records the most recently shown popup, so this is the one opened by the
		// preceding click.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView rows = (ListView) popup.getContentView().findViewById(R.id.id_lv_area);
		// The row view is built from the popup's own adapter, so the click carries that row's
		// position to the item listener.
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		// Runs pending main-looper work so the filtered reload starts before the caller waits for
		// rows.
		com.brirenia.itennis.TestSupport.idle();
	}
}
