/*
 * Drives the whole "hide this post from some friends" flow against an in-process BackendServer,
 * from the posts tab through the who-can-see screens to publishing. Three users are registered and
 * made mutual friends, and Ann's post is added before the UI opens. The test then walks
 * ReleaseDynamicActivity → DynamicWhoSeeActivity → SelectedFriendActivity and ticks Bob. Results
 * are not returned between activities on their own here, so each one is handed back with answer in
 * the order the screens close. At the end it checks the stored post's visibility fields, then logs
 * the device in as Ann and then as Bob to compare their feeds.
 */
package com.brirenia.itennis.posts;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.idle;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.TestSupport.type;
import static com.brirenia.itennis.TestSupport.waitFor;
import static com.brirenia.itennis.posts.Posts.at;
import static com.brirenia.itennis.posts.Posts.openPosts;
import static com.brirenia.itennis.posts.Posts.waitForPost;
import static com.brirenia.itennis.posts.PublishTest.answer;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.TestGeocoder;
import com.brirenia.itennis.activity.MainActivity;
import com.brirenia.itennis.activity.dynamic.DynamicWhoSeeActivity;
import com.brirenia.itennis.activity.dynamic.ReleaseDynamicActivity;
import com.brirenia.itennis.activity.dynamic.SelectedFriendActivity;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.BackendServer;
import server.PostEndpoints;
import server.UserRecord;

/** Publishing a post hidden from the friends picked on SelectedFriendActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class WhoSeeTest {

	/** This device is now logged in as the user (as LoginFragment leaves it). */
	static void logIn(UserRecord record) {
		// Only the id, phone and name are copied from the server record into the locally saved
		// user.
		User user = new User();
		user.setId(record.id);
		user.setPhone(record.phone);
		user.setName(record.name);
		// The shared instance field is cleared first, so getInstance builds the DAO again and the
		// save does not go through the one made for the previous user.
		UserDao.instance = null;
		UserDao.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
	}

	@Test
	public void aPostHiddenFromAPickedFriendShowsOnlyToTheOtherFriend() throws Exception {
		BackendServer server = server();
		UserRecord ann = loggedIn(server, "13800000002");
		UserRecord bob = loggedIn(server, "13800000003");
		UserRecord me = loggedIn(server, "13800000001");
		// Names are set on the server records after registration; the picker groups and labels
		// friends by these names, so A holds Ann and B holds Bob.
		ann.name = "Ann";
		bob.name = "Bob";
		me.friends.addAll(Arrays.asList(ann.id, bob.id));
		ann.friends.add(me.id);
		bob.friends.add(me.id);
		at(39.90, 116.41, "Beijing", "Dongcheng");
		// Ann's post is there before anything is published, so my feed opens with one post, and
		// later Bob's feed still holds exactly this one.
		server.posts().addPost(ann.id, "Ann's rally", null, null, 0);
		MainActivity main = openPosts(1);
		click(main, R.id.id_frag_dynamic_releasedynamic);
		final ReleaseDynamicActivity release = next(main, ReleaseDynamicActivity.class);
		click(release, R.id.id_frag_releasedynamic_whosee);
		DynamicWhoSeeActivity whoSees = next(release, DynamicWhoSeeActivity.class);
		click(whoSees, R.id.who_see_no);

		// The friends, grouped by the first letter of the name: A (Ann), B (Bob); Bob is ticked.
		SelectedFriendActivity select = next(whoSees, SelectedFriendActivity.class);
		final ListView groups = (ListView) select.findViewById(R.id.id_frag_friend_lv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return groups.getAdapter() != null && groups.getAdapter().getCount() == 2;
			}
		});
		// Group index 1 is the B group; index 0 would be A with Ann.
		View group = groups.getAdapter().getView(1, null, groups);
		assertEquals("B", ((TextView) group.findViewById(R.id.id_item_selected_top_tv)).getText().toString());
		idle();
		ListView users = (ListView) group.findViewById(R.id.id_item_selected_lv);
		View row = users.getAdapter().getView(0, null, users);
		assertEquals("Bob", ((TextView) row.findViewById(R.id.id_item_selected_friendlist_nametv)).getText().toString());
		// Ticking Bob's checkbox picks him as the friend the post is hidden from.
		row.findViewById(R.id.id_item_selected_friendlist_cb).performClick();
		click(select, R.id.id_frag_updatename_save);
		// 9999 is the result code the friend picker leaves on save; answer passes it and its
		// intent to the who-see screen.
		assertEquals(9999, shadowOf(select).getResultCode());
		answer(whoSees, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

		// Leaving the who-see screen with its back button returns the choice to the release
		// screen, which gets it through answer next.
		click(whoSees, R.id.base_title_back);
		answer(release, shadowOf(whoSees).getResultCode(), shadowOf(whoSees).getResultIntent());
		// Opened again and left with its back button, the screen keeps that choice.
		click(release, R.id.id_frag_releasedynamic_whosee);
		DynamicWhoSeeActivity again = next(release, DynamicWhoSeeActivity.class);
		click(again, R.id.base_title_back);
		answer(release, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
		// The release screen's limit row shows the "hidden from selected friends" text only if the
		// choice came back both times.
		assertEquals(release.getString(R.string.who_see_selectedfriend_nosee),
				((TextView) release.findViewById(R.id.id_frag_release_limit)).getText().toString());
		type(release, R.id.id_releasedynamic_edit_content, "Not for Bob");
		click(release, R.id.release_dynamic_bar_right);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return release.isFinishing();
			}
		});
		PostEndpoints.Post post = server.posts().postsBy(me.id).get(0);
		// 3 is the visibility mode sent for a post hidden from the listed friends; the same value
		// is sent by hand in UserListsTest.
		assertEquals(3, post.whoKanSee);
		// Both sides are turned into lists so the check does not depend on which collection type
		// whoNotSee is.
		assertEquals(Arrays.asList(bob.id), Arrays.asList(post.whoNotSee.toArray()));

		logIn(ann);
		// Ann sees two posts, her own and mine, with mine at index 0.
		waitForPost(openPosts(2), 0, "Not for Bob");
		logIn(bob);
		// Bob sees only one post, Ann's, because mine is hidden from him.
		waitForPost(openPosts(1), 0, "Ann's rally");
	}
}
