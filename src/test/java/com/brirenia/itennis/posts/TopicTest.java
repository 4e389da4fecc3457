/*
 * Opens a topic from the header of the Latest feed and replies to a comment there. The feed holds
 * a post seeded with topic 1 plus a comment on it, and a post seeded with topic 0. The topic page
 * must show only the first post. A reply to the tapped comment must reach the server with that
 * comment as its parent.
 */
package com.brirenia.itennis.posts;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.TestSupport.type;
import static com.brirenia.itennis.TestSupport.waitFor;
import static com.brirenia.itennis.posts.Posts.at;
import static com.brirenia.itennis.posts.Posts.openPosts;
import static com.brirenia.itennis.posts.Posts.row;
import static com.brirenia.itennis.posts.Posts.tapComment;
import static com.brirenia.itennis.posts.Posts.text;
import static com.brirenia.itennis.posts.Posts.waitForRows;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.TestGeocoder;
import com.brirenia.itennis.activity.MainActivity;
import com.brirenia.itennis.activity.dynamic.TopicPagerActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.BackendServer;
import server.PostEndpoints;
import server.UserRecord;

/** A topic's page, opened from the feed's topic header. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class TopicTest {

	@Test
	public void theTopicHeaderOpensTheTopicsPostsWhereAReplyAnswersTheComment() throws Exception {
		BackendServer server = server();
		UserRecord ann = server.register("13800000002", "ann", "secret1");
		final UserRecord me = loggedIn(server, "13800000001");
		final PostEndpoints.Post post = server.posts().addPost(ann.id, "Slide on clay", null, null, 1);
		final PostEndpoints.Comment question = server.posts().addComment(post, ann.id, "Any tips?", null);
		server.posts().addPost(ann.id, "Not about clay", null, null, 0);
		at(39.90, 116.41, "Beijing", "Dongcheng");
		MainActivity main = openPosts(2);

		// Index -1 is the feed's header row, which opens the topic page.
		row(main, -1).performClick();
		TopicPagerActivity topic = next(main, TopicPagerActivity.class);
		waitForRows(topic, 1);
		// The post seeded with topic 1 is the one this "#Clay season#" page lists.
		assertEquals("#Clay season#", ((TextView) topic.findViewById(R.id.id_topic_headname)).getText().toString());
		assertEquals("Slide on clay", text(row(topic, 0), R.id.id_item_dynamic_content));

		// Tapping the question makes it the reply target before the reply is typed.
		tapComment(row(topic, 0), 0, false);
		type(topic, R.id.articleEdit, "Bend your knees");
		click(topic, R.id.articleBut);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Two comments means the seeded question and the new reply, in that order.
				return post.comments.size() == 2;
			}
		});
		assertEquals(question, post.comments.get(1).parent);
		assertEquals(me.id, post.comments.get(1).userId);
	}
}
