/*
 * Friend search, another user's page and inviting friends by sharing are tested against the
 * in-process backend. Users come from FriendListsTest.user, whose login name is "u" plus the phone
 * number. The search helper types a query, taps search and waits until the list has a new adapter,
 * then returns the visible texts. choose opens the page's friend popup and taps one option, and
 * popup returns the content of the latest popup window. The invite test clears the share record
 * kept by Platform before sharing, so its list holds only this share.
 */
package com.brirenia.itennis.friends;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.type;
import static com.brirenia.itennis.TestSupport.waitFor;
import static com.brirenia.itennis.account.RegisterTest.assertToast;
import static com.brirenia.itennis.account.RegisterTest.waitForToast;
import static com.brirenia.itennis.friends.FriendListsTest.open;
import static com.brirenia.itennis.friends.FriendListsTest.shown;
import static com.brirenia.itennis.friends.FriendListsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import com.brirenia.itennis.R;
import com.brirenia.itennis.TestSupport;
import com.brirenia.itennis.activity.myfriend.AddFriendActivity;
import com.brirenia.itennis.activity.myfriend.MyFriendActivity;
import com.brirenia.itennis.activity.myfriend.MyFriendDetailsActivity;
import com.brirenia.itennis.activity.myfriend.SearchFriendActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import server.UserRecord;

@RunWith(RobolectricTestRunner.class)
public class FindUsersTest {

	@Test
	public void searchFindsUsersByNameOrNumberAndTellsWhenNoneIsFound() throws Exception {
		BackendServer server = TestSupport.server();
		loggedIn(server, "5550000001");
		user(server, "5550000002", "Bobby");
		user(server, "5550000003", "Rob");
		user(server, "5550000004", "Amy");
		MyFriendActivity friends = open();
		click(friends, R.id.myfriend_title_search);
		SearchFriendActivity search = next(friends, SearchFriendActivity.class);
		click(search, R.id.id_searchfriend_iv);
		// An empty query is refused at once with input_userno_name, without calling the server.
		assertToast(search, R.string.input_userno_name);
		type(search, R.id.id_searchfriend_et, "zed");
		click(search, R.id.id_searchfriend_iv);
		// A query that matches nobody leaves the list as it is and shows not_found_friend.
		waitForToast(search, R.string.not_found_friend);
		// "OB" matches case-insensitively: "Bobby" and "Rob" both contain "ob" and "Amy" does not,
		// so two names are returned in list order.
		assertEquals("Bobby Rob", search(search, "OB"));
		// The login name "u5550000004" also finds its user.
		assertEquals("Amy", search(search, "u5550000004"));
	}

	@Test
	public void aUsersPageShowsTheirDataAndAddsThemAsFriendOrFollowsThem() throws Exception {
		BackendServer server = TestSupport.server();
		UserRecord me = loggedIn(server, "5550000001");
		UserRecord bob = user(server, "5550000002", "Bobby");
		// This gender value is what the personal data tab shows as the modify_male string.
		bob.gender = "男";
		bob.level = "3.5";
		bob.profession = "Coach";
		// Cat follows Bob, which gives Bob's page a fans count of "1".
		user(server, "5550000003", "Cat").follows.add(bob.id);
		SearchFriendActivity search = launch(SearchFriendActivity.class, new Intent());
		assertEquals("Bobby", search(search, "bobby"));
		ListView list = (ListView) search.findViewById(R.id.id_searchfriend_lv);
		// The row is opened by clicking its inner layout, so the click is handled there and not by
		// the list's item click.
		list.getChildAt(0).findViewById(R.id.id_item_friend_search_linear).performClick();
		final MyFriendDetailsActivity page = next(search, MyFriendDetailsActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown(page.findViewById(R.id.id_frag_frienddtails_name)).equals("Bobby");
			}
		});
		assertEquals("u5550000002", shown(page.findViewById(R.id.id_frag_frienddtails_userno)));
		// The fans count fills in later than the name, so it gets its own wait.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown(page.findViewById(R.id.id_frag_frienddtails_fans)).equals("1");
			}
		});
		click(page, R.id.id_frag_frienddetails_personal_data);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(page, R.id.id_frag_friendmsg_level).equals("3.5");
			}
		});
		assertEquals(page.getString(R.string.modify_male), row(page, R.id.id_frag_friendmsg_gender));
		assertEquals("Coach", row(page, R.id.id_frag_friendmsg_pre));

		// Each option is chosen twice: the first choice sends the request or follow, and the
		// second only reports that it was already done.
		int[] options = { R.id.id_pop_friend_addfriend, R.id.id_pop_friend_addfriend, R.id.id_pop_friend_addfous,
				R.id.id_pop_friend_addfous };
		int[] messages = { R.string.dynamic_add_agree, R.string.dynamic_being_agree, R.string.dynamic_follow_success,
				R.string.dynamic_being_follow };
		for (int i = 0; i < options.length; i++) {
			choose(page, options[i]);
			waitForToast(page, messages[i]);
		}
		// The duplicate choices left one entry each: the friend request is stored on Bob's side
		// and the follow on mine.
		assertEquals(Arrays.asList(me.id), bob.friendRequests);
		assertEquals(Arrays.asList(bob.id), new ArrayList<Long>(me.follows));
	}

	@Test
	public void inviteFriendsSharesTheAppThroughWechat() throws Exception {
		BackendServer server = TestSupport.server();
		UserRecord me = loggedIn(server, "5550000001");
		// The share record is cleared so that the size check counts only this test's share.
		Platform.resetForTest();
		MyFriendActivity friends = open();
		click(friends, R.id.myfriend_title_add);
		AddFriendActivity add = next(friends, AddFriendActivity.class);
		click(add, R.id.add_friend_frame);
		popup().findViewById(R.id.id_share_wechat).performClick();
		TestSupport.idle();
		List<Platform.Shared> shared = Platform.getShared();
		assertEquals(1, shared.size());
		assertEquals(Wechat.NAME, shared.get(0).platform);
		// The shared title carries my name, and the link is the app's download page.
		assertTrue(shared.get(0).params.getTitle().contains(me.name));
		assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.brirenia.itennis", shared.get(0).params.getUrl());
		assertToast(add, R.string.share_success);
	}

	/** The content of a row of the personal data tab. */
	private static String row(Activity page, int id) {
		// Each row of the personal data tab holds its value in a child view with the id
		// id_friend_content.
		return shown(page.findViewById(id).findViewById(R.id.id_friend_content));
	}

	/** Opens the page's friend popup and chooses the option. */
	private static void choose(Activity page, int option) {
		click(page, R.id.id_frag_frienddtails_add_linear);
		popup().findViewById(option).performClick();
		// idle runs the pending work the option started, so the caller's wait sees its toast.
		TestSupport.idle();
	}

	private static android.view.View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Searches for the text: the names listed, once the answer is shown. */
	private static String search(Activity search, String text) throws Exception {
		final ListView list = (ListView) search.findViewById(R.id.id_searchfriend_lv);
		// The current adapter's identity is kept, so a new adapter marks the arrival of results
		// even if the names stay the same.
		final int before = System.identityHashCode(list.getAdapter());
		type(search, R.id.id_searchfriend_et, text);
		click(search, R.id.id_searchfriend_iv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The null check covers a list that has no adapter yet.
				return list.getAdapter() != null && System.identityHashCode(list.getAdapter()) != before;
			}
		});
		return shown(list);
	}
}
