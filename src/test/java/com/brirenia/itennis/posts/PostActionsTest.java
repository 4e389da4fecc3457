/*
 * Covers what a user does with a post in the Latest feed: liking, commenting, replying, deleting a
 * comment or a post, forwarding, and sharing. Each test seeds the test server and opens the feed.
 * It then clicks inside a row and polls the server's records until the request lands, since
 * answers arrive asynchronously. Dialog presses and popup clicks come from the shared helpers in
 * TestSupport and Posts. The last test also checks, through Platform's recorded shares and the
 * server's share list, that a share already sent is counted after the screen is destroyed.
 */
package com.brirenia.itennis.posts;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.pressInDialog;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.TestSupport.type;
import static com.brirenia.itennis.TestSupport.waitFor;
import static com.brirenia.itennis.posts.Posts.at;
import static com.brirenia.itennis.posts.Posts.clickIn;
import static com.brirenia.itennis.posts.Posts.openPosts;
import static com.brirenia.itennis.posts.Posts.popup;
import static com.brirenia.itennis.posts.Posts.row;
import static com.brirenia.itennis.posts.Posts.tapComment;
import static com.brirenia.itennis.posts.Posts.toast;
import static com.brirenia.itennis.posts.Posts.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import com.brirenia.itennis.R;
import com.brirenia.itennis.TestGeocoder;
import com.brirenia.itennis.activity.MainActivity;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.BackendServer;
import server.PostEndpoints;
import server.UserRecord;

/** What a user does with a post, in the Latest feed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class PostActionsTest {

	@Test
	public void likingAPostTwiceLikesAndUnlikesItOnTheServer() throws Exception {
		BackendServer server = server();
		UserRecord ann = server.register("13800000002", "ann", "secret1");
		final UserRecord me = loggedIn(server, "13800000001");
		final PostEndpoints.Post post = server.posts().addPost(ann.id, "First serve", null, null, 0);
		at(39.90, 116.41, "Beijing", "Dongcheng");
		MainActivity main = openPosts(1);

		// The same control toggles the like: the first click adds me, and the second removes me
		// again.
		clickIn(row(main, 0), R.id.item_dynamic_prise_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Equality with a one-entry list also fails if the first click liked the post
				// twice.
				return post.likes.equals(Arrays.asList(me.id));
			}
		});
		clickIn(row(main, 0), R.id.item_dynamic_prise_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return post.likes.isEmpty();
			}
		});
	}

	@Test
	public void commentingReplyingAndDeletingMyCommentChangeThePostsComments() throws Exception {
		BackendServer server = server();
		UserRecord ann = server.register("13800000002", "ann", "secret1");
		final UserRecord me = loggedIn(server, "13800000001");
		final PostEndpoints.Post post = server.posts().addPost(ann.id, "Who plays Sunday?", null, null, 0);
		final PostEndpoints.Comment question = server.posts().addComment(post, ann.id, "Courts at 9", null);
		at(39.90, 116.41, "Beijing", "Dongcheng");
		MainActivity main = openPosts(1);

		clickIn(row(main, 0), R.id.id_item_dynamic_comment);
		// Sending an empty box only shows the say_something toast; the wait for two comments below
		// shows that nothing was posted.
		click(main, R.id.articleBut);
		assertEquals(main.getString(R.string.say_something), toast());
		type(main, R.id.articleEdit, "Count me in");
		click(main, R.id.articleBut);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return post.comments.size() == 2;
			}
		});
		// Index 1 means the new comment is appended after Ann's existing one.
		assertEquals("Count me in", post.comments.get(1).content);

		// With false the tap on Ann's comment, at shown position 0, starts a reply; with true, as
		// below, it leads to a delete confirmation.
		tapComment(row(main, 0), 0, false);
		type(main, R.id.articleEdit, "Is 9 too early?");
		click(main, R.id.articleBut);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return post.comments.size() == 3;
			}
		});
		assertEquals(question, post.comments.get(2).parent);
		assertEquals(me.id, post.comments.get(2).userId);

		// The shown order: Ann's comment, my reply to it, my comment.
		waitFor(() -> ((ListView) row(main, 0).findViewById(R.id.id_item_comment_lv)).getAdapter().getCount() == 3);
		// Shown position 2 is my own comment "Count me in"; deleting it leaves Ann's comment and
		// my reply, so the reply moves to index 1 on the server.
		tapComment(row(main, 0), 2, true);
		pressInDialog(R.string.confirm);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return post.comments.size() == 2;
			}
		});
		assertEquals("Is 9 too early?", post.comments.get(1).content);
	}

	@Test
	public void deletingMyPostRemovesItFromTheFeedAndTheServer() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "13800000001");
		PostEndpoints.Post mine = server.posts().addPost(me.id, "Selling my racket", null, null, 0);
		server.posts().addPost(me.id, "Lesson today", null, null, 0);
		at(39.90, 116.41, "Beijing", "Dongcheng");
		MainActivity main = openPosts(2);

		// The feed lists newer posts first, so row 1 is the earlier post, "Selling my racket".
		clickIn(row(main, 1), R.id.id_item_dynamic_delete);
		pressInDialog(R.string.confirm);
		waitForRows(main, 1);
		assertNull(server.posts().post(mine.id));
		assertEquals(1, server.posts().postsBy(me.id).size());
		assertEquals("Lesson today", server.posts().postsBy(me.id).get(0).content);
	}

	@Test
	public void forwardingAndSharingAPostFromTheShareMenu() throws Exception {
		final BackendServer server = server();
		UserRecord ann = server.register("13800000002", "ann", "secret1");
		final UserRecord me = loggedIn(server, "13800000001");
		final PostEndpoints.Post post = server.posts().addPost(ann.id, "Final tonight", null, null, 0);
		at(39.90, 116.41, "Beijing", "Dongcheng");
		// Clears the shares Platform has recorded, so index 0 below is this test's share.
		Platform.resetForTest();
		// The activity is built here rather than through openPosts, so its controller can destroy
		// it at the end.
		ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		MainActivity main = shown.get();
		click(main, R.id.id_main_tab_dynamic);
		waitForRows(main, 1);

		clickIn(row(main, 0), R.id.id_item_foarwording_list);
		// Forwarding inside the app must add me to the post's forwarders and the post to my
		// forwarded list.
		popup().findViewById(R.id.id_share_itenez).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return post.forwards.equals(Arrays.asList(me.id));
			}
		});
		assertEquals(Arrays.asList(post.id), me.forwarded);

		clickIn(row(main, 0), R.id.id_item_foarwording_list);
		// The WeChat choice records the share on Platform, with its platform name and the post
		// text, and the server counts it in its share list.
		popup().findViewById(R.id.id_share_wechat).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.posts().shares.size() == 1;
			}
		});
		assertEquals(Wechat.NAME, Platform.getShared().get(0).platform);
		assertEquals("Final tonight", Platform.getShared().get(0).params.getText());
		assertEquals(main.getString(R.string.share_success), toast());

		// Shared, then left before the share's answer: the share is still counted.
		clickIn(row(main, 0), R.id.id_item_foarwording_list);
		popup().findViewById(R.id.id_share_wechat).performClick();
		// The screen is torn down right after the click, so a second counted share can only come
		// from work that outlives the activity.
		shown.pause().stop().destroy();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.posts().shares.size() == 2;
			}
		});
	}
}
