/*
 * Checks the Messages tab's counters against BackendServer. The test seeds one activity notice,
 * one comment and one chat message, and the server adds two system notices of its own. It reads
 * each counter and the tab total. After the system list is opened and the main screen is resumed,
 * the system counter must hide while the event counter stays.
 */
package com.brirenia.itennis.msg;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.TestSupport.waitFor;
import static com.brirenia.itennis.msg.MsgSupport.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.MainActivity;
import com.brirenia.itennis.activity.msg.SystemMsgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.BackendServer;
import server.MsgEndpoints;
import server.UserRecord;

@RunWith(RobolectricTestRunner.class)
public class NewsCountTest {

	@Test
	public void theMessagesTabCountsTheStoredNewsAndReadingAListClearsItsCount() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "13800000001");
		UserRecord friend = server.register("13800000002", "u2", "secret1");
		// The friend gets a chat account named by its id, and that same id is the sender that
		// sendChat uses below.
		server.addChatAccount(String.valueOf(friend.id), String.valueOf(friend.id));
		server.msg().addNotice(me.id, MsgEndpoints.ACTIVITY, "Event moved", "It starts at 10:00.");
		server.msg().addComment(1, me.id, friend.id, "Nice shot");
		server.sendChat(String.valueOf(friend.id), String.valueOf(me.id), "Hi");

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				new Intent()).setup();
		final MainActivity main = controller.get();
		click(main, R.id.id_main_tab_news);
		waitFor(() -> main.findViewById(R.id.id_main_tab_news_count).getVisibility() == View.VISIBLE);
		assertEquals("1", text(main, R.id.id_frag_news_private));
		assertEquals("1", text(main, R.id.id_frag_news_comment));
		assertEquals("1", text(main, R.id.id_frag_news_event_num));
		// None of the two system notices is seeded here. They come from the server's start state,
		// which the system list also shows as two rows.
		assertEquals("2", text(main, R.id.id_frag_news_system_num));
		// The total is 5: 1 private + 1 comment + 1 event + 2 system.
		assertEquals("5", text(main, R.id.id_main_tab_news_count));

		click(main, R.id.id_relative_system);
		SystemMsgActivity system = next(main, SystemMsgActivity.class);
		waitFor(() -> ((ListView) system.findViewById(R.id.lv_event_msg)).getCount() == 2);
		// The main screen reads the counts again on resume, so pausing and resuming it is how the
		// test brings it back after the system list was read.
		controller.pause().resume();
		waitFor(() -> main.findViewById(R.id.id_frag_news_system_num).getVisibility() == View.GONE);
		// The total drops to 3, which is 5 minus the 2 system notices now read. The event counter
		// is untouched.
		assertEquals("3", text(main, R.id.id_main_tab_news_count));
		assertEquals(View.VISIBLE, main.findViewById(R.id.id_frag_news_event_num).getVisibility());
	}
}
