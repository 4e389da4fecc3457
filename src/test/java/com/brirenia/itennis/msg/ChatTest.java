/*
 * Tests private messaging against the fake backend's chat service: the conversation list, the chat
 * screen, and the sign-out notice when the same chat account logs in elsewhere. In chat, users are
 * known by their numeric id as a string, which chatUser and mine return, and the first two tests
 * call forgetEaseDao before anything else. Messages are injected with sendChat and read back with
 * chatMessages, whose read flags show what the app has acknowledged.
 */
package com.brirenia.itennis.msg;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.TestSupport.type;
import static com.brirenia.itennis.TestSupport.waitFor;
import static com.brirenia.itennis.msg.MsgSupport.forgetEaseDao;
import static com.brirenia.itennis.msg.MsgSupport.row;
import static com.brirenia.itennis.msg.MsgSupport.rowText;
import static com.brirenia.itennis.msg.MsgSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.MainActivity;
import com.brirenia.itennis.activity.UserLogOutActivity;
import com.brirenia.itennis.activity.msg.ChatOnlineActivity;
import com.brirenia.itennis.activity.msg.PersonalMsgActivity;
import com.brirenia.itennis.dao.EaseDao;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;
import server.BackendServer.ChatMessage;
import server.UserRecord;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@Test
	public void theConversationListShowsTheFriendsLastMessageWithNameFromTheServer() throws Exception {
		BackendServer server = server();
		forgetEaseDao();
		loggedIn(server, "13800000001");
		String ann = chatUser(server, "13800000002", "Ann");
		String bob = chatUser(server, "13800000003", "Bob");
		// Bob's message to Ann does not involve me, so the list must hold only one conversation.
		server.sendChat(bob, ann, "not for me");
		server.sendChat(ann, mine(server), "Hi");
		server.sendChat(ann, mine(server), "Tennis tonight?");

		ListView list = openConversations();
		// Ann's name is set on the server after registration, so seeing it proves the list fetched
		// it from there; it is also kept in EaseDao.
		waitFor(() -> list.getCount() == 1 && "Ann".equals(rowText(list, 0, R.id.id_item_personal_msg_name)));
		assertEquals("Tennis tonight?", rowText(list, 0, R.id.id_item_personal_msg_content));
		// Two unread messages from Ann give the badge 2, and the row shows the later one.
		assertEquals("2", rowText(list, 0, R.id.id_item_personal_msg_unread));
		assertEquals("Ann", EaseDao.getInstance(list.getContext()).getUser(ann).getNickName());

		tap(list, 0);
		Intent chat = shadowOf((PersonalMsgActivity) list.getContext()).getNextStartedActivity();
		assertEquals(ChatOnlineActivity.class.getName(), chat.getComponent().getClassName());
		// The chat screen receives the friend's chat id under phone and the server name under
		// name.
		assertEquals(ann, chat.getStringExtra("phone"));
		assertEquals("Ann", chat.getStringExtra("name"));
	}

	@Test
	public void chattingSendsMyTextAndShowsTheFriendsReplyAndMarksItRead() throws Exception {
		BackendServer server = server();
		forgetEaseDao();
		UserRecord me = loggedIn(server, "13800000001");
		String ann = chatUser(server, "13800000002", "Ann");
		server.sendChat(ann, mine(server), "Hi");

		ListView conversations = openConversations();
		waitFor(() -> conversations.getCount() == 1);
		tap(conversations, 0);
		ChatOnlineActivity chat = next((PersonalMsgActivity) conversations.getContext(), ChatOnlineActivity.class);
		ListView list = (ListView) chat.findViewById(R.id.id_frag_chat_list);
		assertEquals("Hi", rowText(list, 0, R.id.id_item_chat_left_text));
		// Opening the chat marks Ann's message read on the server.
		waitFor(() -> server.chatMessages(ann).get(0).read);

		type(chat, R.id.id_frag_chat_edit, "Hello Ann");
		click(chat, R.id.id_frag_chat_send);
		// My text appears at once as a right-hand row; the wait below checks delivery to the
		// server separately.
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.id_item_chat_right).getVisibility());
		assertEquals("Hello Ann", rowText(list, 1, R.id.id_item_chat_right_text));
		waitFor(() -> server.chatMessages(ann).size() == 2);
		ChatMessage sent = server.chatMessages(ann).get(1);
		// The sender is my numeric id as a string.
		assertEquals(String.valueOf(me.id), sent.from);
		assertEquals("Hello Ann", sent.text);

		server.sendChat(ann, mine(server), "See you at 7");
		// A message arriving while the chat is open becomes a third row and is marked read as
		// well.
		waitFor(() -> list.getCount() == 3);
		assertEquals("See you at 7", rowText(list, 2, R.id.id_item_chat_left_text));
		waitFor(() -> server.chatMessages(ann).get(2).read);
	}

	@Test
	public void signingInOnAnotherDeviceOpensTheSignedOutNotice() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "13800000001");
		MainActivity main = launch(MainActivity.class, new Intent());
		// The app's chat login must be complete before the competing login, or there would be no
		// session to displace.
		waitFor(() -> server.chatLoggedIn(String.valueOf(me.id)));
		server.loginChatElsewhere(String.valueOf(me.id));
		waitFor(() -> {
			Intent next = shadowOf(main).peekNextStartedActivity();
			return next != null && UserLogOutActivity.class.getName().equals(next.getComponent().getClassName());
		});
		// The sign-out notice is started without a version extra.
		assertTrue(shadowOf(main).getNextStartedActivity().getSerializableExtra("version") == null);
	}

	/** A second registered user with a chat account, as registration leaves it: the chat name. */
	private static String chatUser(BackendServer server, String phone, String name) {
		// Registers with user number u plus the phone, sets the display name, and adds a chat
		// account built from the id for both arguments.
		UserRecord user = server.register(phone, "u" + phone, "secret1");
		user.name = name;
		server.addChatAccount(String.valueOf(user.id), String.valueOf(user.id));
		return String.valueOf(user.id);
	}

	/**
	 * My chat id, looked up by my phone on the server.
	 */
	private static String mine(BackendServer server) {
		return String.valueOf(server.user("13800000001").id);
	}

	/** Main → the Messages tab → Private messages: the conversation list. */
	private static ListView openConversations() {
		MainActivity main = launch(MainActivity.class, new Intent());
		click(main, R.id.id_main_tab_news);
		click(main, R.id.id_relative_personal);
		PersonalMsgActivity personal = next(main, PersonalMsgActivity.class);
		return (ListView) personal.findViewById(R.id.id_frag_personal_msg_list);
	}
}
