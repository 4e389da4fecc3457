/*
 * The three tabs of the friends screen are tested against friend, request and follow data set on
 * the server records, and the helpers here are shared with FindUsersTest. Each tab's list holds
 * one row per initial letter, and each row holds an inner list of people, id_item_selected_lv.
 * visibleList finds the one visible id_frag_friend_lv under the frame layout, so it always reads
 * the tab on screen. expectShown polls until that list's visible texts equal the expected string,
 * and shown and texts flatten visible TextViews depth-first. longPress deletes a person through
 * the long-click dialog.
 */
package com.brirenia.itennis.friends;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.TestSupport;
import com.brirenia.itennis.activity.MainActivity;
import com.brirenia.itennis.activity.myfriend.MyFriendActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;
import server.UserRecord;

@RunWith(RobolectricTestRunner.class)
public class FriendListsTest {

	@Test
	public void theThreeTabsShowFriendsAndRequestsByLetterMyFansAndWhomIFollow() throws Exception {
		BackendServer server = TestSupport.server();
		UserRecord me = loggedIn(server, "5550000001");
		UserRecord bob = user(server, "5550000002", "Bob");
		UserRecord amy = user(server, "5550000003", "Amy");
		UserRecord ben = user(server, "5550000004", "Ben");
		UserRecord cat = user(server, "5550000005", "Cat");
		link(me, bob, amy);
		me.friendRequests.add(ben.id);
		cat.follows.add(me.id);
		me.follows.add(amy.id);

		MyFriendActivity friends = open();
		// The friends tab lists friends Amy and Bob and Ben's request, grouped by letter; the
		// request row also shows the agree button's label.
		expectShown(friends, "A Amy B Ben Wants to be your friend " + friends.getString(R.string.friend_agree) + " Bob");
		click(friends, R.id.id_frag_myfriend_fousme);
		expectShown(friends, "C Cat");
		click(friends, R.id.id_frag_myfriend_fousother);
		expectShown(friends, "A Amy");
	}

	@Test
	public void agreeingToOneRequestChangesTheTappedRowsButtonOnly() throws Exception {
		final BackendServer server = TestSupport.server();
		final UserRecord me = loggedIn(server, "5550000001");
		UserRecord ben = user(server, "5550000004", "Ben");
		UserRecord bea = user(server, "5550000006", "Bea");
		me.friendRequests.addAll(Arrays.asList(ben.id, bea.id));
		MyFriendActivity friends = open();
		String request = " Wants to be your friend " + friends.getString(R.string.friend_agree);
		expectShown(friends, "B Bea" + request + " Ben" + request);
		// Group 0 is the "B" group, and its inner rows are Bea at 0 and Ben at 1.
		ListView users = (ListView) visibleList(friends).getChildAt(0).findViewById(R.id.id_item_selected_lv);
		final View beas = users.getChildAt(0).findViewById(R.id.id_item_friendlist_btn);
		View bens = users.getChildAt(1).findViewById(R.id.id_item_friendlist_btn);
		// Agreeing to Bea hides the button on her row only, links both users on the server and
		// removes just her request.
		beas.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return beas.getVisibility() == View.GONE;
			}
		});
		assertEquals(View.VISIBLE, bens.getVisibility());
		assertTrue(me.friends.contains(bea.id) && bea.friends.contains(me.id));
		assertEquals(Arrays.asList(ben.id), me.friendRequests);
	}

	@Test
	public void removingAFriendAndUnfollowingTakeTheRightPersonOffTheListAndTheServer() throws Exception {
		BackendServer server = TestSupport.server();
		UserRecord me = loggedIn(server, "5550000001");
		UserRecord bob = user(server, "5550000002", "Bob");
		UserRecord bea = user(server, "5550000006", "Bea");
		UserRecord bud = user(server, "5550000007", "Bud");
		UserRecord amy = user(server, "5550000003", "Amy");
		link(me, bob, bea, bud, amy);
		me.follows.addAll(Arrays.asList(bob.id, bea.id));
		MyFriendActivity friends = open();
		expectShown(friends, "A Amy B Bea Bob Bud");
		// Group 1 is "B", and index 2 there is Bud, who is removed from both sides.
		longPress(friends, 1, 2);
		expectShown(friends, "A Amy B Bea Bob");
		// The remaining friends keep the order link added them in, with Bud taken out.
		assertEquals(Arrays.asList(bob.id, bea.id, amy.id), me.friends);
		assertTrue(bud.friends.isEmpty());

		click(friends, R.id.id_frag_myfriend_fousother);
		expectShown(friends, "B Bea Bob");
		// On the following tab group 0 is "B", and index 1 is Bob, who is unfollowed.
		longPress(friends, 0, 1);
		expectShown(friends, "B Bea");
		assertEquals(Arrays.asList(bea.id), new ArrayList<Long>(me.follows));
	}

	/** Main → Mine → my friends. */
	static MyFriendActivity open() {
		MainActivity main = launch(MainActivity.class, new Intent());
		click(main, R.id.id_main_tab_mine);
		click(main, R.id.id_mine_myfriend);
		return next(main, MyFriendActivity.class);
	}

	static UserRecord user(BackendServer server, String phone, String name) {
		// The login name is "u" plus the phone number, the form the search test uses to find users
		// by number.
		UserRecord user = server.register(phone, "u" + phone, "secret1");
		user.name = name;
		user.username = name;
		return user;
	}

	static void link(UserRecord me, UserRecord... friends) {
		for (UserRecord friend : friends) {
			// Friendship is stored on both records, as the friends screen expects.
			me.friends.add(friend.id);
			friend.friends.add(me.id);
		}
	}

	/** Long-presses the person at index in the group at group of the shown list and confirms. */
	static void longPress(Activity a, int group, int index) {
		ListView users = (ListView) visibleList(a).getChildAt(group).findViewById(R.id.id_item_selected_lv);
		// The long-click listener is called directly with the index as both position and id; idle
		// lets the dialog show before the confirm button is looked up.
		users.getOnItemLongClickListener().onItemLongClick(users, users.getChildAt(index), index, index);
		TestSupport.idle();
		pressConfirm(a);
	}

	private static void pressConfirm(Activity a) {
		// The confirm button is found by its label among the views of the latest dialog.
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		Button confirm = button(root, a.getString(R.string.confirm));
		confirm.performClick();
		TestSupport.idle();
	}

	private static Button button(View view, String text) {
		// The search is depth-first and returns the first match, or null when none is found, so a
		// missing button fails at performClick.
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = button(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The list of the tab shown. */
	static ListView visibleList(Activity a) {
		return (ListView) find(a.findViewById(R.id.id_frag_myfriend_farme_layout));
	}

	private static View find(View view) {
		// Hidden subtrees are skipped, so only the shown tab's list is found; null means no list
		// is visible, which expectShown reads as empty text.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof ListView && view.getId() == R.id.id_frag_friend_lv) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Waits until the shown tab's list shows just these texts. */
	static void expectShown(final Activity a, final String expected) throws Exception {
		// The array keeps the last text the callable saw, so the failure message can report it.
		final String[] texts = new String[1];
		try {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					ListView list = visibleList(a);
					StringBuilder sb = new StringBuilder();
					if (list != null) {
						texts(list, sb);
					}
					texts[0] = sb.toString().trim();
					return texts[0].equals(expected);
				}
			});
		} catch (AssertionError e) {
			// The AssertionError from a timed-out waitFor is replaced by one that shows both the
			// expected and the actual text.
			throw new AssertionError("expected: " + expected + " but the list shows: " + texts[0]);
		}
	}

	/** The texts the view shows, in order, space-separated. */
	static String shown(View view) {
		StringBuilder sb = new StringBuilder();
		texts(view, sb);
		return sb.toString().trim();
	}

	private static void texts(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Each visible TextView with text adds a space and its text, and shown trims the leading
		// space: "A" then "Amy" gives " A Amy", then "A Amy"; buttons are TextViews too, so the
		// agree label is included.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(' ').append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
