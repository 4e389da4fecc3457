/*
 * Walks the author menu of posts in the Latest feed and checks each action by its toast and by the
 * users' records on BackendServer. menu opens the popup from a row's operation view and clicks an
 * item. waitForToast polls the latest toast against a string resource. The rows run newest first:
 * Ann's second, Ann's first, then Bob's.
 */
package com.brirenia.itennis.posts;

import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.pressInDialog;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.TestSupport.waitFor;
import static com.brirenia.itennis.posts.Posts.at;
import static com.brirenia.itennis.posts.Posts.clickIn;
import static com.brirenia.itennis.posts.Posts.openPosts;
import static com.brirenia.itennis.posts.Posts.popup;
import static com.brirenia.itennis.posts.Posts.row;
import static com.brirenia.itennis.posts.Posts.toast;
import static com.brirenia.itennis.posts.Posts.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.TestGeocoder;
import com.brirenia.itennis.activity.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;
import server.UserRecord;

/** The menu of a post's author in the Latest feed: follow, add as friend, hide, report, blacklist. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class PostAuthorTest {

	/**
	 * The test sets this before menu or waitForToast is called, and both read it.
	 */
	private MainActivity main;

	/** Opens the author menu of the post at index and picks the item. */
	private void menu(int index, int item) {
		clickIn(row(main, index), R.id.id_item_dynamic_operation_linear);
		popup().findViewById(item).performClick();
	}

	private void waitForToast(final int text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The string is looked up on each poll, and the wait ends only when the latest
				// toast matches it.
				return main.getString(text).equals(toast());
			}
		});
	}

	@Test
	public void theAuthorMenuFollowsBefriendsHidesReportsAndBlacklists() throws Exception {
		BackendServer server = server();
		final UserRecord ann = server.register("13800000002", "ann", "secret1");
		final UserRecord bob = server.register("13800000003", "bob", "secret1");
		final UserRecord me = loggedIn(server, "13800000001");
		server.posts().addPost(bob.id, "Bob's post", null, null, 0);
		server.posts().addPost(ann.id, "Ann's first", null, null, 0);
		server.posts().addPost(ann.id, "Ann's second", null, null, 0);
		at(39.90, 116.41, "Beijing", "Dongcheng");
		main = openPosts(3);

		menu(0, R.id.id_pop_opera_friend_addfous);
		waitForToast(R.string.dynamic_follow_success);
		assertTrue(me.follows.contains(ann.id));
		// Following the same author again is answered with the already-following toast.
		menu(0, R.id.id_pop_opera_friend_addfous);
		waitForToast(R.string.dynamic_being_follow);

		menu(0, R.id.id_pop_opera_friend_addfriend);
		waitForToast(R.string.dynamic_add_agree);
		assertTrue(ann.friendRequests.contains(me.id));

		// Row 2 is Bob's post, so hiding adds Bob to notCanSee.
		menu(2, R.id.id_pop_opera_friend_nosee);
		waitForToast(R.string.modify_success);
		assertTrue(me.notCanSee.contains(bob.id));

		menu(1, R.id.id_pop_opera_friend_report);
		Dialog report = ShadowDialog.getLatestDialog();
		// Confirming with an empty box only toasts a prompt.
		report.findViewById(R.id.bt_confirm).performClick();
		assertEquals(main.getString(R.string.opera_report_content), toast());
		((TextView) report.findViewById(R.id.id_dialog_edit_report_content)).setText("Spam");
		report.findViewById(R.id.bt_confirm).performClick();
		waitForToast(R.string.dynamic_report_success);
		assertEquals("Spam", server.posts().reports.get(0).content);
		// The report records its text and the post's author, Ann.
		assertEquals(ann.id, server.posts().reports.get(0).reportedId);

		// Row 1 is Ann's first post.
		menu(1, R.id.id_pop_opera_friend_addblacklist);
		pressInDialog(R.string.confirm);
		// Blacklisting removes both of Ann's posts, which leaves Bob's single row.
		waitForRows(main, 1);
		assertTrue(me.blackList.contains(ann.id));
		assertEquals("Bob's post", Posts.text(row(main, 0), R.id.id_item_dynamic_content));
	}
}
