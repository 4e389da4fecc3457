/*
 * Covers topics from four entry points: the hot topic list reached from the feed header, a post
 * typed as #name#text that creates its topic, the join button on a topic page, and the topic chips
 * on the release screen. Each test seeds the server, opens the Posts tab, then checks the stored
 * topic id and text. The server keeps the text without the #name# prefix. The join test forwards
 * the join screen's result to the topic page with PublishTest.answer, after which the page shows
 * the new post.
 */
package com.brirenia.itennis.posts;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.TestSupport.type;
import static com.brirenia.itennis.TestSupport.waitFor;
import static com.brirenia.itennis.posts.Posts.at;
import static com.brirenia.itennis.posts.Posts.clickIn;
import static com.brirenia.itennis.posts.Posts.openPosts;
import static com.brirenia.itennis.posts.Posts.row;
import static com.brirenia.itennis.posts.Posts.waitForPost;
import static com.brirenia.itennis.posts.PublishTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.TestGeocoder;
import com.brirenia.itennis.activity.MainActivity;
import com.brirenia.itennis.activity.dynamic.HotTopicActivity;
import com.brirenia.itennis.activity.dynamic.JoinTopicDynamicActivity;
import com.brirenia.itennis.activity.dynamic.ReleaseDynamicActivity;
import com.brirenia.itennis.activity.dynamic.TopicPagerActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.BackendServer;
import server.PostEndpoints;
import server.UserRecord;

/** Hot topics, starting a topic with a post, and posting into a topic. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class TopicsTest {

	@Test
	public void hotTopicsListTheTopicsByTakersAndOpenOne() throws Exception {
		BackendServer server = server();
		UserRecord ann = server.register("13800000002", "ann", "secret1");
		loggedIn(server, "13800000001");
		// The only post goes to topic 2, so that topic has the most takers.
		server.posts().addPost(ann.id, "Looking for a partner", null, null, 2);
		at(39.90, 116.41, "Beijing", "Dongcheng");
		MainActivity main = openPosts(1);

		// The topic list button sits in the feed's header row, reached with index -1.
		clickIn(row(main, -1), R.id.id_frag_dynamic_topiclist_btn);
		HotTopicActivity hot = next(main, HotTopicActivity.class);
		final ListView list = (ListView) hot.findViewById(R.id.frag_account_details_lv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 2;
			}
		});
		TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.id_item_topic_title);
		// The topic holding the post is listed first, ahead of the topic with none.
		assertEquals("#Doubles partners#", first.getText().toString());

		// This list has no header, so position 0 is that first topic.
		list.performItemClick(null, 0, 0);
		TopicPagerActivity topic = next(hot, TopicPagerActivity.class);
		waitForPost(topic, 0, "Looking for a partner");
	}

	@Test
	public void aPostOfTheFormHashTopicHashStartsANewTopic() throws Exception {
		BackendServer server = server();
		final UserRecord me = loggedIn(server, "13800000001");
		final PostEndpoints posts = server.posts();
		at(39.90, 116.41, "Beijing", "Dongcheng");
		MainActivity main = openPosts(0);
		click(main, R.id.id_frag_dynamic_releasedynamic);
		ReleaseDynamicActivity release = next(main, ReleaseDynamicActivity.class);

		click(release, R.id.id_frag_release_topic);
		// The topic button leaves an empty pair of hashes for the name.
		assertEquals("##", ((TextView) release.findViewById(R.id.id_releasedynamic_edit_content)).getText().toString());
		type(release, R.id.id_releasedynamic_edit_content, "#Night tennis#Who is in?");
		click(release, R.id.release_dynamic_bar_right);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return posts.postsBy(me.id).size() == 1;
			}
		});
		// The server made a topic from the text between the hashes, and the post points at it with
		// the name cut from its content.
		PostEndpoints.Topic topic = server.posts().topic("#Night tennis#");
		assertNotNull(topic);
		assertEquals(topic.id, server.posts().postsBy(me.id).get(0).trendId);
		assertEquals("Who is in?", server.posts().postsBy(me.id).get(0).content);

		// A topic post left with the back button reopens as a draft that posts its text as it is.
		click(main, R.id.id_frag_dynamic_releasedynamic);
		release = next(main, ReleaseDynamicActivity.class);
		type(release, R.id.id_releasedynamic_edit_content, "#Rain check#Still on");
		click(release, R.id.release_dynamic_back);
		click(main, R.id.id_frag_dynamic_releasedynamic);
		release = next(main, ReleaseDynamicActivity.class);
		// Publish is pressed with nothing typed, so the reopened screen must still hold the text
		// that was left. Only the part after the topic name reaches the server.
		click(release, R.id.release_dynamic_bar_right);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return posts.postsBy(me.id).size() == 2;
			}
		});
		assertEquals("Still on", posts.postsBy(me.id).get(1).content);
	}

	@Test
	public void theTopicPagesJoinButtonPostsIntoTheTopic() throws Exception {
		BackendServer server = server();
		final UserRecord me = loggedIn(server, "13800000001");
		final PostEndpoints posts = server.posts();
		at(39.90, 116.41, "Beijing", "Dongcheng");
		MainActivity main = openPosts(0);
		// The header row opens the topic page even when the feed has no posts.
		row(main, -1).performClick();
		final TopicPagerActivity topic = next(main, TopicPagerActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The topic page is ready once its single header, which carries the join button,
				// is in place.
				return Posts.feed(topic) != null && Posts.feed(topic).getHeaderViewsCount() == 1;
			}
		});

		clickIn(row(topic, -1), R.id.id_topic_white_btn);
		final JoinTopicDynamicActivity join = next(topic, JoinTopicDynamicActivity.class);
		type(join, R.id.id_releasedynamic_edit_content, "#Clay season#Sliding drills");
		click(join, R.id.release_dynamic_bar_right);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return join.isFinishing();
			}
		});
		// Joining with the "#Clay season#" prefix stores the post under topic 1, with the prefix
		// removed from its text.
		assertEquals(1, posts.postsBy(me.id).get(0).trendId);
		assertEquals("Sliding drills", posts.postsBy(me.id).get(0).content);
		// The join screen's result is forwarded so the topic page lists the new post.
		answer(topic, shadowOf(join).getResultCode(), shadowOf(join).getResultIntent());
		waitForPost(topic, 0, "Sliding drills");

		// The topic header is the list's first row: a tap on it opens no post.
		Posts.feed(topic).performItemClick(row(topic, -1), 0, 0);
		// Position 0 is the header, so no screen is started.
		assertNull(shadowOf(topic).getNextStartedActivity());
	}

	@Test
	public void pickingAHotTopicOnTheReleaseScreenPostsIntoIt() throws Exception {
		BackendServer server = server();
		final UserRecord me = loggedIn(server, "13800000001");
		final PostEndpoints posts = server.posts();
		at(39.90, 116.41, "Beijing", "Dongcheng");
		MainActivity main = openPosts(0);
		click(main, R.id.id_frag_dynamic_releasedynamic);
		ReleaseDynamicActivity release = next(main, ReleaseDynamicActivity.class);
		final GridView chips = (GridView) release.findViewById(R.id.id_frag_releasedynamic_topic_gv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The chips list the two topics the server already knows, with no posts seeded.
				return chips.getAdapter() != null && chips.getAdapter().getCount() == 2;
			}
		});

		// The first chip puts its topic name into the text box. The text added after it is what
		// the server keeps, under topic 1.
		chips.performItemClick(null, 0, 0);
		TextView text = (TextView) release.findViewById(R.id.id_releasedynamic_edit_content);
		assertEquals("#Clay season#", text.getText().toString());
		text.append("Rain delay");
		click(release, R.id.release_dynamic_bar_right);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return posts.postsBy(me.id).size() == 1;
			}
		});
		assertEquals(1, posts.postsBy(me.id).get(0).trendId);
		assertEquals("Rain delay", posts.postsBy(me.id).get(0).content);
	}
}
