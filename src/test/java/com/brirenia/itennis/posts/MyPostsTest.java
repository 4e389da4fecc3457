package com.brirenia.itennis.posts;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.pressInDialog;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.posts.Posts.at;
import static com.brirenia.itennis.posts.Posts.clickIn;
import static com.brirenia.itennis.posts.Posts.row;
import static com.brirenia.itennis.posts.Posts.text;
import static com.brirenia.itennis.posts.Posts.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.brirenia.itennis.R;
import com.brirenia.itennis.TestGeocoder;
import com.brirenia.itennis.activity.MainActivity;
import com.brirenia.itennis.activity.dynamic.MydynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.BackendServer;
import server.PostEndpoints;
import server.UserRecord;

/** My posts (Mine → posts): the published and forwarded tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class MyPostsTest {

	@Test
	public void myPostsListMyPublishedAndForwardedPostsAndDeleteMine() throws Exception {
		BackendServer server = server();
		UserRecord ann = server.register("13800000002", "ann", "secret1");
		UserRecord me = loggedIn(server, "13800000001");
		PostEndpoints.Post old = server.posts().addPost(me.id, "My old post", null, null, 0);
		server.posts().addPost(ann.id, "Ann's tip", null, null, 0);
		server.posts().addPost(me.id, "My new post", null, null, 0);
		// Ann has a single post, and its id ties the two forward records together.
		PostEndpoints.Post tip = server.posts().postsBy(ann.id).get(0);
		// Both records are set, matching what the app's own forward produces in PostActionsTest.
		tip.forwards.add(me.id);
		me.forwarded.add(tip.id);
		at(39.90, 116.41, "Beijing", "Dongcheng");

		MainActivity main = launch(MainActivity.class, new Intent());
		click(main, R.id.id_main_tab_mine);
		click(main, R.id.id_mine_dynamic);
		MydynamicActivity mine = next(main, MydynamicActivity.class);
		// Two rows: my two posts, without Ann's forwarded one.
		waitForRows(mine, 2);
		assertEquals("My new post", text(row(mine, 0), R.id.id_item_dynamic_content));

		// Row 1 is the older post, which the assertion below expects gone from the server.
		clickIn(row(mine, 1), R.id.id_item_dynamic_delete);
		pressInDialog(R.string.confirm);
		waitForRows(mine, 1);
		assertNull(server.posts().post(old.id));

		// The forwarded tab reloads the same list, so the same row helpers read it.
		click(mine, R.id.id_frag_dynamic_forward_tv);
		waitForRows(mine, 1);
		assertEquals("Ann's tip", text(row(mine, 0), R.id.id_item_dynamic_content));
	}
}
