/*
 * Searches post text from the Posts tab, with two posts seeded for another user. It checks the
 * empty-query toast, a match that ignores case, and a like made from a result row. It also checks
 * that a new query replaces the results after the fragment has loaded a further page.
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
import static com.brirenia.itennis.posts.Posts.toast;
import static com.brirenia.itennis.posts.Posts.waitForPost;
import static com.brirenia.itennis.posts.Posts.waitForRows;
import static org.junit.Assert.assertEquals;

import com.brirenia.itennis.R;
import com.brirenia.itennis.TestGeocoder;
import com.brirenia.itennis.activity.MainActivity;
import com.brirenia.itennis.activity.dynamic.SearchDynamicActivity;
import com.brirenia.itennis.fragment.dynamic.SearchDynamicFragment;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.BackendServer;
import server.PostEndpoints;
import server.UserRecord;

/** Searching posts from the Posts tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class SearchTest {

	@Test
	public void searchFindsPostsByTheirWordsAndTheResultsActLikeAFeed() throws Exception {
		BackendServer server = server();
		UserRecord ann = server.register("13800000002", "ann", "secret1");
		final UserRecord me = loggedIn(server, "13800000001");
		final PostEndpoints.Post clay = server.posts().addPost(ann.id, "Red clay is slow", null, null, 0);
		server.posts().addPost(ann.id, "Grass is fast", null, null, 0);
		at(39.90, 116.41, "Beijing", "Dongcheng");
		MainActivity main = openPosts(2);
		click(main, R.id.id_frag_dynamic_search);
		SearchDynamicActivity search = next(main, SearchDynamicActivity.class);

		click(search, R.id.id_frag_query);
		// An empty query only shows this warning.
		assertEquals(search.getString(R.string.input_search_content), toast());
		// Upper case still finds the lower-case word in the post.
		type(search, R.id.id_frag_query_et, "CLAY");
		click(search, R.id.id_frag_query);
		waitForPost(search, 0, "Red clay is slow");
		// Exactly one row, because the grass post does not match.
		waitForRows(search, 1);

		// The like button in a row built by the results' adapter sends the like, and the server
		// then lists only this user as a liker.
		clickIn(row(search, 0), R.id.item_dynamic_prise_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return clay.likes.equals(Arrays.asList(me.id));
			}
		});

		// After a pull for more, a new search shows its own first page in place of the old results.
		((SearchDynamicFragment) search.getSupportFragmentManager().findFragmentById(R.id.main_activity_layout)).onLoad(0);
		type(search, R.id.id_frag_query_et, "grass");
		click(search, R.id.id_frag_query);
		waitForPost(search, 0, "Grass is fast");
		waitForRows(search, 1);
	}
}
