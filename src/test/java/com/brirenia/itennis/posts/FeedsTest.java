/*
 * Tests the Posts tab feeds against BackendServer: the Latest, Following and Nearby tabs, the
 * new-post badge raised by a pushed MsgEventBean, pull to refresh and paging, and the prompt for
 * deleting a comment. Each test seeds users and posts, places the user with at, and opens the feed
 * with a count equal to the posts seeded. It then switches tabs or pulls and waits for the rows.
 */
package com.brirenia.itennis.posts;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.idle;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.posts.Posts.at;
import static com.brirenia.itennis.posts.Posts.openPosts;
import static com.brirenia.itennis.posts.Posts.pull;
import static com.brirenia.itennis.posts.Posts.row;
import static com.brirenia.itennis.posts.Posts.text;
import static com.brirenia.itennis.posts.Posts.waitForPost;
import static com.brirenia.itennis.posts.Posts.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.brirenia.itennis.bean.MsgEventBean;
import de.greenrobot.event.EventBus;

import com.brirenia.itennis.R;
import com.brirenia.itennis.TestGeocoder;
import com.brirenia.itennis.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.BackendServer;
import server.PostEndpoints;
import server.UserRecord;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class FeedsTest {

	@Test
	public void latestFollowingAndNearbyFeedsShowTheirPostsWithTheTopicHeader() throws Exception {
		BackendServer server = server();
		UserRecord ann = server.register("13800000002", "ann", "secret1");
		UserRecord bob = server.register("13800000003", "bob", "secret1");
		UserRecord me = loggedIn(server, "13800000001");
		// Following Ann makes her post the only one in the Following tab.
		me.follows.add(ann.id);
		// Ann's post lies close to the place set below, and Bob's lies in Shanghai. Ann's final 1,
		// unlike Bob's 0, is what the assertions show as the "#Clay season#" prefix.
		server.posts().addPost(ann.id, "Ann in Beijing", 39.91, 116.40, 1);
		server.posts().addPost(bob.id, "Bob in Shanghai", 31.23, 121.47, 0);
		at(39.90, 116.41, "Beijing", "Dongcheng");

		MainActivity main = openPosts(2);
		// Bob's later post leads Latest, and the header at the top shows the topic's name on its
		// own.
		assertEquals("Bob in Shanghai", text(row(main, 0), R.id.id_item_dynamic_content));
		assertEquals("#Clay season#", ((TextView) main.findViewById(R.id.id_head_topic_name)).getText().toString());

		click(main, R.id.id_frag_dynamic_friend);
		waitForRows(main, 1);
		assertEquals("#Clay season#Ann in Beijing", text(row(main, 0), R.id.id_item_dynamic_content));

		// Only Ann's post, the one near the placed location, appears in Nearby.
		click(main, R.id.id_frag_dynamic_near);
		waitForRows(main, 1);
		assertEquals("#Clay season#Ann in Beijing", text(row(main, 0), R.id.id_item_dynamic_content));
	}

	@Test
	public void aNewPostBadgeIsClearedByRefreshingAndPagesLoadOnPullingUp() throws Exception {
		BackendServer server = server();
		UserRecord ann = server.register("13800000002", "ann", "secret1");
		UserRecord me = loggedIn(server, "13800000001");
		for (int i = 1; i <= 10; i++) {
			server.posts().addPost(ann.id, "Post " + i, null, null, 0);
		}
		at(39.90, 116.41, "Beijing", "Dongcheng");
		// After the refresh below there are 11 posts. "Post 1" is awaited at index 10, which the
		// pull up has to load.
		MainActivity main = openPosts(10);

		server.posts().addPost(ann.id, "Post 11", null, null, 0);
		// A push of message type "2" is what the feed counts as one new post.
		MsgEventBean push = new MsgEventBean();
		push.setMsgType("2");
		EventBus.getDefault().post(push);
		// idle lets the screens handle the posted event before the badges are read.
		idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.id_frag_dynamic_newscount).getVisibility());
		assertEquals("1", ((TextView) main.findViewById(R.id.id_main_tab_dynamic_count)).getText().toString());

		// true pulls down to refresh, and the later false pulls up for the next page.
		pull(main, true);
		waitForPost(main, 0, "Post 11");
		// A refresh clears both the feed's badge and the tab count.
		assertEquals(View.GONE, main.findViewById(R.id.id_frag_dynamic_newscount).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.id_main_tab_dynamic_count).getVisibility());

		pull(main, false);
		waitForPost(main, 10, "Post 1");
	}

	@Test
	public void deletingMyCommentInTheNearbyFeedAsksAboutAComment() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "13800000001");
		// My own post near the placed location, so it shows in Nearby.
		PostEndpoints.Post post = server.posts().addPost(me.id, "Hitting wall nearby", 39.91, 116.40, 0);
		server.posts().addComment(post, me.id, "Open till 8", null);
		at(39.90, 116.41, "Beijing", "Dongcheng");
		MainActivity main = openPosts(1);
		click(main, R.id.id_frag_dynamic_near);
		waitForRows(main, 1);

		// The true form leads to deleting, whereas PostActionsTest uses false to start a reply.
		Posts.tapComment(row(main, 0), 0, true);
		// The prompt must ask about a comment, as given by the deleted_comment string.
		assertTrue(Posts.dialogShows(main.getString(R.string.deleted_comment)));
	}
}
