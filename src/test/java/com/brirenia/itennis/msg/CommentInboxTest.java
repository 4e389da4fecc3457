/*
 * Tests the comments inbox reached from the Messages tab: listing comments on my posts, opening
 * the commenter, deleting, replying and paging. Comments are seeded through the server's message
 * endpoints with addComment, and the server's comment list is checked after each change. Replying
 * uses a screen started for a result, so the test captures the started intent and later feeds a
 * result back to make the inbox reload.
 */
package com.brirenia.itennis.msg;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.pressInDialog;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.TestSupport.type;
import static com.brirenia.itennis.TestSupport.waitFor;
import static com.brirenia.itennis.msg.MsgSupport.longPress;
import static com.brirenia.itennis.msg.MsgSupport.row;
import static com.brirenia.itennis.msg.MsgSupport.rowText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.MainActivity;
import com.brirenia.itennis.activity.msg.CommentMsgActivity;
import com.brirenia.itennis.activity.msg.ReplyCommentActivity;
import com.brirenia.itennis.activity.myfriend.MyFriendDetailsActivity;
import com.brirenia.itennis.fragment.msg.CommentMsgFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.MsgEndpoints.CommentRecord;
import server.UserRecord;

@RunWith(RobolectricTestRunner.class)
public class CommentInboxTest {

	@Test
	public void theInboxListsCommentsOnMyPostsOpensTheCommenterAndDeletes() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "13800000001");
		UserRecord ann = server.register("13800000002", "ann", "secret1");
		ann.name = "Ann";
		// One comment by Ann, then one by me; the later one is listed first.
		server.msg().addComment(7, me.id, ann.id, "Nice shot");
		server.msg().addComment(7, me.id, me.id, "Thanks all");

		ListView list = openInbox();
		waitFor(() -> list.getAdapter() != null && list.getCount() == 2);
		assertEquals("Thanks all", rowText(list, 0, R.id.id_item_comment_content));
		assertEquals("Ann", rowText(list, 1, R.id.id_item_comment_name));
		assertEquals("Nice shot", rowText(list, 1, R.id.id_item_comment_content));
		// My own comment has no reply button; only others' comments can be answered.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.id_bt_reply).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.id_bt_reply).getVisibility());

		CommentMsgActivity inbox = (CommentMsgActivity) list.getContext();
		row(list, 1).findViewById(R.id.id_frag_mine_head).performClick();
		Intent profile = shadowOf(inbox).getNextStartedActivity();
		assertEquals(MyFriendDetailsActivity.class.getName(), profile.getComponent().getClassName());
		// Clicking the head opens the commenter's details with their id under user_id.
		assertEquals(ann.id, profile.getLongExtra("user_id", 0));

		longPress(list, 1);
		// Deleting takes a long press and a confirmation; afterwards only my own comment remains
		// on the server too.
		pressInDialog("Confirm");
		waitFor(() -> list.getCount() == 1);
		List<CommentRecord> left = server.msg().comments();
		assertEquals(1, left.size());
		assertEquals("Thanks all", left.get(0).content);
	}

	@Test
	public void aReplyFromTheInboxReachesTheCommenterAndReloadsTheInbox() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "13800000001");
		me.name = "Me";
		UserRecord ann = server.register("13800000002", "ann", "secret1");
		CommentRecord comment = server.msg().addComment(7, me.id, ann.id, "Nice shot");

		ListView list = openInbox();
		waitFor(() -> list.getAdapter() != null && list.getCount() == 1);
		CommentMsgActivity inbox = (CommentMsgActivity) list.getContext();
		row(list, 0).findViewById(R.id.id_bt_reply).performClick();
		ShadowActivity.IntentForResult started = shadowOf(inbox).peekNextStartedActivityForResult();
		ReplyCommentActivity reply = next(inbox, ReplyCommentActivity.class);
		// Sending with an empty text adds no comment.
		click(reply, R.id.id_send);
		assertEquals(1, server.msg().comments().size());
		type(reply, R.id.articleEdit, "Thank you");
		click(reply, R.id.id_send);
		waitFor(() -> reply.isFinishing());
		// The reply screen finishes with result code 999, the same code later fed back to the
		// inbox.
		assertEquals(999, shadowOf(reply).getResultCode());

		CommentRecord answer = server.msg().comments().get(1);
		assertEquals("Thank you", answer.content);
		// The reply is linked to the original comment, addressed to its author Ann, and written by
		// me.
		assertEquals(comment, answer.replyTo);
		assertEquals(ann.id, answer.toUserId);
		assertEquals(me.id, answer.authorId);

		// The inbox reloads from its first page (my reply went to Ann's inbox, not to mine).
		server.msg().addComment(7, me.id, ann.id, "You are welcome");
		// Feeding the captured intent back with that code starts the reload, which lists the
		// comment added just before first.
		shadowOf(inbox).receiveResult(started.intent, 999, null);
		waitFor(() -> list.getCount() == 2);
		assertEquals("You are welcome", rowText(list, 0, R.id.id_item_comment_content));
	}

	@Test
	public void theInboxLoadsItsNextPageUntilAllIsLoaded() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "13800000001");
		UserRecord ann = server.register("13800000002", "ann", "secret1");
		for (int i = 1; i <= 12; i++) {
			server.msg().addComment(7, me.id, ann.id, "comment " + i);
		}

		ListView list = openInbox();
		// Twelve comments but only ten rows show a first page of ten.
		waitFor(() -> list.getAdapter() != null && list.getCount() == 10);
		CommentMsgFragment inbox = (CommentMsgFragment) ((CommentMsgActivity) list.getContext())
				.getSupportFragmentManager().findFragmentById(R.id.main_activity_layout);
		// onLoad is called directly instead of by scrolling to the end; each call asks for the
		// next page.
		inbox.onLoad(0);
		waitFor(() -> list.getCount() == 12);
		// The oldest comment, comment 1, ends up last because the list runs newest first.
		assertEquals("comment 1", rowText(list, 11, R.id.id_item_comment_content));
		inbox.onLoad(0);
		// A further load with nothing left shows the all_load toast and adds no rows.
		waitFor(() -> inbox.getString(R.string.all_load).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, list.getCount());
	}

	/** Main → Messages tab → Comments: the inbox's list. */
	private static ListView openInbox() {
		MainActivity main = launch(MainActivity.class, new Intent());
		click(main, R.id.id_main_tab_news);
		click(main, R.id.id_relative_comment);
		CommentMsgActivity inbox = next(main, CommentMsgActivity.class);
		return (ListView) inbox.findViewById(R.id.lv_msg_comment);
	}
}
