/*
 * Tests the official event screens: the sorted and paged list, search with history, the detail
 * screen's like, collect, share and map actions, and comments. `setUp` creates a fresh backend,
 * logs in, places the device in Beijing and clears recorded shares, so each test starts from the
 * same seeded events. `openEvents` returns the list through a one-element array so the caller gets
 * both the activity and the list. `openLatestEvent` is also used by `OfficialSignUpTest`, and
 * `textIs` builds the polling condition that `waitFor` evaluates repeatedly.
 */
package com.brirenia.itennis.find;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.TestSupport.type;
import static com.brirenia.itennis.TestSupport.waitFor;
import static com.brirenia.itennis.find.FindSteps.fragment;
import static com.brirenia.itennis.find.FindSteps.openFromFind;
import static com.brirenia.itennis.find.FindSteps.rowText;
import static com.brirenia.itennis.find.FindSteps.standAt;
import static com.brirenia.itennis.find.FindSteps.tapMap;
import static com.brirenia.itennis.find.FindSteps.text;
import static com.brirenia.itennis.find.FindSteps.waitForRow;
import static com.brirenia.itennis.find.FindSteps.waitForRows;
import static com.brirenia.itennis.find.FindSteps.waitForText;
import static com.brirenia.itennis.find.FindSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.TestGeocoder;
import com.brirenia.itennis.activity.NavigationActivity;
import com.brirenia.itennis.activity.find.OffcialReleaseActivity;
import com.brirenia.itennis.activity.find.OfficialReleaseCommentActivity;
import com.brirenia.itennis.activity.find.OfficialReleaseDetailActivity;
import com.brirenia.itennis.activity.find.OfficialReleaseSearchActivity;
import com.brirenia.itennis.fragment.find.OffcialReleaseFragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.BackendServer;
import server.OfficialEndpoints;
import server.UserRecord;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class OfficialEventTest {

	/**
	 * Both fields are set anew before every test by setUp.
	 */
	private BackendServer server;
	private UserRecord me;

	@Before
	public void setUp() {
		server = server();
		me = loggedIn(server, "13800000005");
		// Places the device at these coordinates under the city and district names given, so the
		// lists are for Beijing.
		standAt(39.9087, 116.3975, "Beijing", "Dongcheng");
		// Clears recorded shares so that index 0 in the share test is that test's own share.
		Platform.resetForTest();
	}

	private OffcialReleaseActivity openEvents(ListView[] list) throws Exception {
		OffcialReleaseActivity events = openFromFind(OffcialReleaseActivity.class, R.id.id_find_official);
		list[0] = (ListView) events.findViewById(R.id.lv_official_release);
		// The seeded city has four official events; waiting for all four makes later sort and
		// paging checks meaningful.
		waitForRows(list[0], 4);
		return events;
	}

	/** The latest event first: Beijing Amateur Open (event 1, open for sign-up). */
	static OfficialReleaseDetailActivity openLatestEvent() throws Exception {
		OffcialReleaseActivity events = openFromFind(OffcialReleaseActivity.class, R.id.id_find_official);
		ListView list = (ListView) events.findViewById(R.id.lv_official_release);
		// Waits for the specific title in row 0, not just a row count, so the tap opens event 1.
		waitForRow(list, 0, R.id.id_offficial_title, "Beijing Amateur Open");
		shadowOf(list).performItemClick(0);
		OfficialReleaseDetailActivity detail = next(events, OfficialReleaseDetailActivity.class);
		waitFor(textIs(detail, R.id.id_frag_official_title, "Beijing Amateur Open"));
		return detail;
	}

	@Test
	public void browsesTheCitysEventsSortedWithBannersAndPages() throws Exception {
		ListView[] list = new ListView[1];
		OffcialReleaseActivity events = openEvents(list);
		assertEquals("Beijing", text(events, R.id.id_official_city));
		// The list screen also shows one banner for the city.
		FindSteps.waitForBanners(events, 1);
		assertEquals("Beijing Amateur Open", rowText(list[0], 0, R.id.id_offficial_title));

		// Nearest first, and the screen says so.
		click(events, R.id.id_rb_official_distance);
		waitForToast(R.string.find_dis_near_far);
		waitForRow(list[0], 0, R.id.id_offficial_title, "Chaoyang Doubles Cup");
		click(events, R.id.id_rb_official_time);
		waitForRow(list[0], 0, R.id.id_offficial_title, "Autumn Club Trophy");
		click(events, R.id.id_rb_official_price);
		waitForRow(list[0], 0, R.id.id_offficial_title, "Chaoyang Doubles Cup");

		OffcialReleaseFragment fragment = fragment(events);
		// Asking the fragment for another page directly yields the all-loaded toast, and the count
		// stays at four.
		fragment.onLoad(0);
		waitForToast(R.string.all_load);
		assertEquals(4, list[0].getAdapter().getCount());
	}

	@Test
	public void searchesEventsByNameKeepsTheHistoryAndOpensTheDetail() throws Exception {
		ListView[] list = new ListView[1];
		OffcialReleaseActivity events = openEvents(list);
		click(events, R.id.id_official_search);
		OfficialReleaseSearchActivity search = next(events, OfficialReleaseSearchActivity.class);
		// Waits for five entries in the grid before typing, so the screen has finished loading.
		waitForRows((GridView) search.findViewById(R.id.id_frag_dynamic_search_gv), 5);
		type(search, R.id.id_search_ed_official, "cup");
		click(search, R.id.id_search_linear);
		ListView results = (ListView) search.findViewById(R.id.id_searchofficial_lv);
		waitForRows(results, 1);
		// The search adds one entry, the query, to the history grid while one event matches.
		assertEquals(1, ((GridView) search.findViewById(R.id.id_frag_dynamic_history_gv)).getAdapter().getCount());
		shadowOf(results).performItemClick(0);
		OfficialReleaseDetailActivity detail = next(search, OfficialReleaseDetailActivity.class);
		// Waits on the state text because the detail data arrives after the activity opens.
		waitForText(detail, R.id.id_frag_official_state, R.string.find_registration_open);
		assertEquals("Chaoyang Doubles Cup", text(detail, R.id.id_frag_official_title));
	}

	@Test
	public void detailsTakeLikesCollectionsSharesAndTheMapNavigates() throws Exception {
		final OfficialReleaseDetailActivity detail = openLatestEvent();
		assertEquals(detail.getString(R.string.find_registration_open), text(detail, R.id.id_frag_official_state));
		// No one has joined yet out of 32 places, and the fee text combines amount and currency.
		assertEquals("0/32", text(detail, R.id.id_frag_official_people));
		assertEquals("200CNY(￥)", text(detail, R.id.id_frag_official_fee));
		click(detail, R.id.id_frag_official_like);
		click(detail, R.id.id_frag_official_collection);
		final OfficialEndpoints.Official event = server.officials().official(1);
		// Likes and collections reach the backend asynchronously, so the test polls the server's
		// record for this user.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return event.likes.contains(me.id) && event.collectors.contains(me.id);
			}
		});
		assertEquals("1", text(detail, R.id.id_frag_tv_collection));
		click(detail, R.id.id_frag_official_collection);
		// A second collect tap shows the saved toast.
		waitForToast(R.string.find_saved);

		click(detail, R.id.ic_bt_fenxiang);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.id_share_moment).performClick();
		waitForToast(R.string.share_success);
		assertEquals(WechatMoments.NAME, Platform.getShared().get(0).platform);
		// The backend's share counter for the event must reach exactly one.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return event.shares == 1;
			}
		});

		// `tapMap` returns the started intent, which must target NavigationActivity with the
		// event's latitude and address.
		Intent started = tapMap(detail);
		assertEquals(NavigationActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(40.0122, started.getDoubleExtra("latitude", 0), 1e-9);
		assertEquals("Lin Cui Rd, Olympic Park", started.getStringExtra("address"));
	}

	@Test
	public void commentsAreListedAndAdded() throws Exception {
		OfficialReleaseDetailActivity detail = openLatestEvent();
		click(detail, R.id.id_official_comment);
		OfficialReleaseCommentActivity comments = next(detail, OfficialReleaseCommentActivity.class);
		waitFor(textIs(comments, R.id.id_coment_size, "(0)"));
		click(comments, R.id.id_send);
		// Sending an empty comment only shows a prompt toast; the count stays at (0).
		waitForToast(R.string.say_something);

		type(comments, R.id.id_et_content, "Who wants to play doubles?");
		click(comments, R.id.id_send);
		// After a real comment the count reads (1), the first row shows the text, and the server
		// stores exactly one comment.
		waitFor(textIs(comments, R.id.id_coment_size, "(1)"));
		ListView list = (ListView) comments.findViewById(R.id.id_lv_tennis_comment);
		assertEquals("Who wants to play doubles?", rowText(list, 0, R.id.id_comment_content));
		assertEquals(1, server.officials().official(1).comments.size());
	}

	/**
	 * Called by `waitFor` until it returns true; value.equals means a missing text counts as not
	 * yet matching.
	 */
	static Callable<Boolean> textIs(final android.app.Activity a, final int id, final String value) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return value.equals(text(a, id));
			}
		};
	}
}
