/*
 * Drives the event and system notice lists from the Messages tab against BackendServer. Each test
 * seeds notices, opens a list through openNews and next, and waits for the adapter to fill. It
 * then taps a row to open its details and long-presses another to delete it through the dialog's
 * Confirm button. The assertions check both the list on screen and the notices the server keeps:
 * reading marks a notice read, and deleting a system notice leaves other users' copies.
 */
package com.brirenia.itennis.msg;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.pressInDialog;
import static com.brirenia.itennis.TestSupport.send;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.TestSupport.waitFor;
import static com.brirenia.itennis.msg.MsgSupport.longPress;
import static com.brirenia.itennis.msg.MsgSupport.row;
import static com.brirenia.itennis.msg.MsgSupport.rowText;
import static com.brirenia.itennis.msg.MsgSupport.tap;
import static com.brirenia.itennis.msg.MsgSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.MainActivity;
import com.brirenia.itennis.activity.msg.EventMsgActivity;
import com.brirenia.itennis.activity.msg.EventMsgDetailsActivity;
import com.brirenia.itennis.activity.msg.SystemMsgActivity;
import com.brirenia.itennis.activity.msg.SystemMsgDetailsActivity;
import com.brirenia.itennis.api.request.mytennis.TennSignCancelRequest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AmateurEndpoints;
import server.BackendServer;
import server.MsgEndpoints;
import server.MsgEndpoints.Notice;
import server.UserRecord;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

	@Test
	public void anEventNoticeOpensMarkedReadAndIsDeleted() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "13800000001");
		server.msg().addNotice(me.id, MsgEndpoints.ACTIVITY, "Signed up", "You joined the Sunday doubles.");
		// This notice is added second but expected at row 0, so the list shows the newest first.
		Notice moved = server.msg().addNotice(me.id, MsgEndpoints.ACTIVITY, "Event moved",
				"The Sunday doubles start at 10:00.");

		EventMsgActivity events = next(openNews(R.id.id_relative_event), EventMsgActivity.class);
		ListView list = (ListView) events.findViewById(R.id.lv_event_msg);
		// The adapter is checked first because the row helpers call it directly and it is set only
		// once the list has loaded.
		waitFor(() -> list.getAdapter() != null && list.getCount() == 2);
		assertEquals("Event moved", rowText(list, 0, R.id.id_item_event_name));
		assertEquals(moved.date, rowText(list, 0, R.id.id_item_event_date));
		// The visible state mark shows the notice is still unread.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.id_item_event_state).getVisibility());

		tap(list, 0);
		EventMsgDetailsActivity details = next(events, EventMsgDetailsActivity.class);
		assertEquals("The Sunday doubles start at 10:00.", text(details, R.id.id_frag_msgdetails_content));
		// The row helper rebuilds the row from the adapter's data, so the mark hides only once the
		// list has taken in the read state.
		waitFor(() -> row(list, 0).findViewById(R.id.id_item_event_state).getVisibility() == View.GONE);
		assertTrue(moved.read);

		// Row 1 is the older "Signed up" notice, so "Event moved" must be the one the server
		// keeps.
		longPress(list, 1);
		pressInDialog("Confirm");
		waitFor(() -> list.getCount() == 1);
		List<Notice> left = server.msg().notices(me.id, MsgEndpoints.ACTIVITY);
		assertEquals(1, left.size());
		assertEquals("Event moved", left.get(0).title);
	}

	@Test
	public void anEventItsOrganiserCancelsShowsInMyEventNotices() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "13800000001");
		UserRecord org = server.register("13800000002", "org", "secret1");
		// timeFromNow takes minutes here. The event starts in two days and ends 120 minutes later,
		// and the third time is one day from now.
		final AmateurEndpoints.Event event = server.amateur().post(org.id, "Sunday doubles", "Beijing", "Chaoyang",
				AmateurEndpoints.timeFromNow(2 * 24 * 60), AmateurEndpoints.timeFromNow(2 * 24 * 60 + 120),
				AmateurEndpoints.timeFromNow(24 * 60), 50, 4);
		server.amateur().join(event, me, 0);

		// The organiser cancels it on their phone.
		send(new TennSignCancelRequest(org.id, String.valueOf(event.id)));
		// The request is sent without any app screen. The wait lasts until the server has handled
		// it and flagged the event.
		waitFor(() -> event.cancelled);

		EventMsgActivity events = next(openNews(R.id.id_relative_event), EventMsgActivity.class);
		ListView list = (ListView) events.findViewById(R.id.lv_event_msg);
		waitFor(() -> list.getAdapter() != null && list.getCount() == 1);
		// The server gives the joined user a cancellation notice titled with the event's name.
		assertEquals("Event cancelled: Sunday doubles", rowText(list, 0, R.id.id_item_event_name));
	}

	@Test
	public void theOperatorsSystemNoticesOpenWithTitleAndTimeAndAreDeletedForMeAlone() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "13800000001");
		// A second user, whose system notices must survive the deletion made by me.
		UserRecord other = server.register("13800000002", "u2", "secret1");

		SystemMsgActivity system = next(openNews(R.id.id_relative_system), SystemMsgActivity.class);
		ListView list = (ListView) system.findViewById(R.id.lv_event_msg);
		// No system notice is seeded, so the two rows come from the server's start state.
		waitFor(() -> list.getAdapter() != null && list.getCount() == 2);
		assertEquals("Court booking is open", rowText(list, 0, R.id.id_item_event_name));

		// Row 1 is the older welcome notice, whose title, time and body are checked on the details
		// screen.
		tap(list, 1);
		SystemMsgDetailsActivity details = next(system, SystemMsgDetailsActivity.class);
		assertEquals("Welcome to iTennis", text(details, R.id.id_frag_system_msg_title));
		assertEquals("2026-01-05 09:00", text(details, R.id.id_frag_system_msg_time));
		assertEquals("Find courts, book them, join events and meet other players.",
				text(details, R.id.id_frag_system_msg_content));
		// The server keeps the same order as the screen, so index 1 is the notice just opened.
		waitFor(() -> server.msg().notices(me.id, MsgEndpoints.SYSTEM).get(1).read);

		longPress(list, 0);
		pressInDialog("Confirm");
		waitFor(() -> list.getCount() == 1);
		assertEquals("Welcome to iTennis", rowText(list, 0, R.id.id_item_event_name));
		// The other user still has both notices, so deleting removed only my copy.
		assertEquals(2, server.msg().notices(other.id, MsgEndpoints.SYSTEM).size());
	}

	/** Main → the Messages tab → the row; answers the main screen, which starts the list. */
	private static Activity openNews(int rowId) {
		MainActivity main = launch(MainActivity.class, new Intent());
		click(main, R.id.id_main_tab_news);
		click(main, rowId);
		return main;
	}
}
