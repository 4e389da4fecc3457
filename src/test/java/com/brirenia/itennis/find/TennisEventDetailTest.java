/*
 * Robolectric tests drive the amateur event details screen against an in-process BackendServer,
 * with TestGeocoder shadowing geocoding. openDetails seeds an event owned by a second user, with a
 * third user already joined, and opens the event list for its city and district. It then taps the
 * first row and returns the detail activity once the title has loaded; TennisEventSignTest also
 * starts from it. The first test checks the seat count, price, state and address, then follows
 * like, share, map and participants. The second checks that a blank comment is refused and that a
 * real one is listed, stored and clears the field.
 */
package com.brirenia.itennis.find;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.TestSupport.type;
import static com.brirenia.itennis.TestSupport.waitFor;
import static com.brirenia.itennis.find.AmateurSupport.openEvents;
import static com.brirenia.itennis.find.AmateurSupport.rows;
import static com.brirenia.itennis.find.AmateurSupport.toast;
import static com.brirenia.itennis.find.AmateurSupport.waitForRows;
import static com.brirenia.itennis.find.AmateurSupport.waitForToast;
import static com.brirenia.itennis.find.InviteTennisTest.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.TestGeocoder;
import com.brirenia.itennis.activity.NavigationActivity;
import com.brirenia.itennis.activity.find.InviteTennisActivity;
import com.brirenia.itennis.activity.find.TennisEventCommentActivity;
import com.brirenia.itennis.activity.find.TennisEventDetailActivity;
import com.brirenia.itennis.activity.mytennis.AllParametersActivity;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.AmateurEndpoints;
import server.BackendServer;
import server.UserRecord;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class TennisEventDetailTest {

	/** An event in Beijing by another user, with one participant who brings a friend; its details from the list. */
	static TennisEventDetailActivity openDetails(BackendServer server, AmateurEndpoints.Event[] made) throws Exception {
		// The organiser and the participant use numbers other than the logged-in user's, so the
		// viewer is neither the owner nor signed up; usernames are set because they are the names
		// the screens show, as Ann in the participants list.
		UserRecord org = server.register("13900000002", "org", "secret1");
		org.username = "Olga";
		UserRecord ann = server.register("13900000003", "ann", "secret1");
		ann.username = "Ann";
		// Per the assertions below, 50 shows as the price "50 CNY(￥)" and 4 as the seat total in
		// "2/4"; the three day(...) values come from InviteTennisTest.
		AmateurEndpoints.Event event = server.amateur().post(org.id, "Saturday doubles", "Beijing", "Chaoyang",
				day(10, 9), day(10, 11), day(9, 9), 50, 4);
		// The coordinates are set on the server record directly, and the map check later expects
		// exactly these values in the navigation intent.
		event.latitude = 39.93;
		event.longitude = 116.45;
		// Ann joins with one friend, so two of the four seats are taken, which gives the "2/4"
		// asserted later and leaves two free seats for the sign-up tests.
		server.amateur().join(event, ann, 1);
		// made is a one-element out-parameter, so the caller gets the event record while the
		// method returns the activity.
		made[0] = event;
		InviteTennisActivity events = openEvents("Beijing", "Chaoyang");
		ListView list = (ListView) events.findViewById(R.id.lv_invitent_tennis);
		waitForRows(list, 1);
		// The row view is built from the adapter so the click can pass a real view for position 0,
		// the only event listed.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		final TennisEventDetailActivity detail = next(events, TennisEventDetailActivity.class);
		// The details load after the activity starts, so waiting for the title means the other
		// fields are filled before callers assert on them.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Saturday doubles".equals(text(detail, R.id.id_title));
			}
		});
		return detail;
	}

	@Test
	public void detailsShowTheEventAndLeadToLikeShareMapAndParticipants() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "13800000001");
		AmateurEndpoints.Event[] made = new AmateurEndpoints.Event[1];
		final TennisEventDetailActivity detail = openDetails(server, made);
		final AmateurEndpoints.Event event = made[0];
		assertEquals("2/4", text(detail, R.id.id_tv_par));
		assertEquals("50 CNY(￥)", text(detail, R.id.id_money));
		assertEquals(detail.getString(R.string.find_registration_open), text(detail, R.id.id_state));
		assertEquals("Chaoyang, Beijing", text(detail, R.id.id_address));

		// The count on screen is asserted right after the click, while the server's like list is
		// polled because the request completes later.
		click(detail, R.id.id_img_dianzan);
		assertEquals("1", text(detail, R.id.id_frag_dianzan));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return event.likes.size() == 1;
			}
		});
		assertTrue(event.likes.contains(me.id));

		click(detail, R.id.id_tennis_share);
		// The share button opens a popup window, and its WeChat entry is pressed in the latest
		// popup the application shows.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.id_share_wechat).performClick();
		waitForToast(detail.getString(R.string.share_success));

		// The map answers taps once the event's place is set on it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The tap is repeated inside the wait because taps made before the place is set
				// start nothing; peek leaves the intent in place for getNextStartedActivity below.
				detail.findViewById(R.id.bmapView).performClick();
				return shadowOf(detail).peekNextStartedActivity() != null;
			}
		});
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(NavigationActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(39.93, map.getDoubleExtra("latitude", 0), 1e-9);
		// The extra keys must match the strings the activity writes, spelled as they stand.
		assertEquals(116.45, map.getDoubleExtra("longtude", 0), 1e-9);
		assertEquals("Chaoyang, Beijing", map.getStringExtra("address"));

		click(detail, R.id.id_all_people);
		AllParametersActivity people = next(detail, AllParametersActivity.class);
		ListView list = (ListView) people.findViewById(R.id.id_lv_all_parameters);
		waitForRows(list, 1);
		// Only Ann is listed, although two seats are taken: her friend gets no row of its own.
		assertEquals(Arrays.asList("Ann"), rows(list, R.id.id_tv_name));
	}

	@Test
	public void commentsAreListedAndAddedButNotEmptyOnes() throws Exception {
		BackendServer server = server();
		loggedIn(server, "13800000001").username = "Me";
		AmateurEndpoints.Event[] made = new AmateurEndpoints.Event[1];
		TennisEventDetailActivity detail = openDetails(server, made);
		click(detail, R.id.id_tennis_comment);
		TennisEventCommentActivity comments = next(detail, TennisEventCommentActivity.class);
		ListView list = (ListView) comments.findViewById(R.id.id_lv_tennis_comment);
		// A fresh event has no comments, so the list waits for zero rows and the count reads
		// "(0)".
		waitForRows(list, 0);
		assertEquals("(0)", text(comments, R.id.id_coment_size));

		// A comment of spaces only counts as empty: the toast shows at once and nothing reaches
		// the server.
		type(comments, R.id.id_et_content, "   ");
		click(comments, R.id.id_send);
		assertEquals(comments.getString(R.string.say_something), toast());

		type(comments, R.id.id_et_content, "Count me in next time");
		click(comments, R.id.id_send);
		waitForRows(list, 1);
		assertEquals("(1)", text(comments, R.id.id_coment_size));
		assertEquals(Arrays.asList("Count me in next time"), rows(list, R.id.id_comment_content));
		assertEquals(Arrays.asList("Me"), rows(list, R.id.id_frag_comment_name));
		// The comment is stored on the event record, and the input field is emptied after a
		// successful send.
		assertEquals("Count me in next time", made[0].comments.get(0).content);
		assertEquals("", text(comments, R.id.id_et_content));
	}

	/**
	 * The cast fails if the id names a view that is not a TextView, and the call throws if the id
	 * is not in the activity's layout.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
