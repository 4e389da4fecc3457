package com.brirenia.itennis.set;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.idle;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.pressInDialog;
import static com.brirenia.itennis.TestSupport.send;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.TestSupport.waitFor;
import static com.brirenia.itennis.set.SetSupport.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.account.BlackListActivity;
import com.brirenia.itennis.activity.set.DontlookTAActivity;
import com.brirenia.itennis.activity.set.PrivacysettingsActivity;
import com.brirenia.itennis.activity.set.SetActivity;
import com.brirenia.itennis.activity.set.whoNotSeeMyTimeLineActivity;
import com.brirenia.itennis.api.request.mydynamic.ReleaseDynamicRequest;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.UserRecord;

@RunWith(RobolectricTestRunner.class)
public class UserListsTest {

	/**
	 * Each test sets this first; user and the polling callbacks read it, so it must be set before
	 * either runs.
	 */
	private BackendServer server;

	@Test
	public void usersHiddenFromMyPostsAreListedAndRemoved() throws Exception {
		server = server();
		UserRecord me = loggedIn(server, "5550001");
		long ann = user("5550002", "ann");
		// Bob is added after Ann, and the screen shows him first, so he is the first row removed.
		me.notSeeMyTimeLine.addAll(Arrays.asList(ann, user("5550003", "bob")));
		Activity list = privacyLink(R.id.id_frag_ta_nosee, whoNotSeeMyTimeLineActivity.class);
		removeFirstRow(list, "bob", R.string.noseeta_msg);
		// Removing the row also removes Bob's id from the record, leaving only Ann.
		assertEquals(Arrays.asList(ann), me.notSeeMyTimeLine);
		assertEquals(Arrays.asList("ann"), rows(list));
	}

	@Test
	public void aPostHiddenFromAFriendPutsTheFriendOnTheList() throws Exception {
		server = server();
		final UserRecord me = loggedIn(server, "5550001");
		long bob = user("5550003", "bob");
		me.friends.add(bob);
		// Published for everyone but Bob, as the release screen sends it.
		send(new ReleaseDynamicRequest(me.id, ReleaseDynamicRequest.PICTURE, "Not for Bob", "116.41", "39.90",
				"BeijingDongcheng", 3, Arrays.asList(bob), new File[0], null, null));
		// The list is opened only after the post is stored, because the screen is expected to show
		// Bob from that post.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !server.posts().postsBy(me.id).isEmpty();
			}
		});
		Activity list = privacyLink(R.id.id_frag_ta_nosee, whoNotSeeMyTimeLineActivity.class);
		assertEquals(Arrays.asList("bob"), rows(list));
	}

	@Test
	public void usersWhosePostsIDontSeeAreListedAndRemoved() throws Exception {
		server = server();
		UserRecord me = loggedIn(server, "5550001");
		long ann = user("5550002", "ann");
		me.notCanSee.addAll(Arrays.asList(ann, user("5550003", "bob")));
		Activity list = privacyLink(R.id.id_frag_nosee_ta, DontlookTAActivity.class);
		removeFirstRow(list, "bob", R.string.noseeta_msg);
		assertEquals(Arrays.asList(ann), me.notCanSee);
		assertEquals(Arrays.asList("ann"), rows(list));
	}

	@Test
	public void blacklistLoadsPageByPageAndRemovesAfterConfirming() throws Exception {
		server = server();
		UserRecord me = loggedIn(server, "5550001");
		// Twelve users, player0 to player11, with phones 5550110 to 5550121.
		for (int i = 0; i < 12; i++) {
			me.blackList.add(user("55501" + (10 + i), "player" + i));
		}
		final Activity list = privacyLink(R.id.id_frag_set_privacy_blacklist, BlackListActivity.class);
		assertEquals(((TextView) list.findViewById(R.id.id_frag_setuserno_title)).getText().toString(),
				list.getString(R.string.blacklist_title));
		// The first page holds 10 rows, newest first, so player11 is at the top.
		assertEquals(10, count(list));
		assertEquals("player11", rows(list).get(0));

		ListView lv = (ListView) list.findViewById(R.id.frag_account_details_lv);
		// The last loaded row is selected before the drag, so the list is at its end and the pull
		// asks for the next page.
		lv.setSelection(9);
		idle();
		pullUp(list.findViewById(R.id.frag_account_details_sr));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return count(list) == 12;
			}
		});
		// The second page adds the last two, so player0 ends up at index 11.
		assertEquals("player0", rows(list).get(11));
		lv.setSelection(11);
		idle();
		pullUp(list.findViewById(R.id.frag_account_details_sr));
		// A third pull finds nothing more, shows the all-loaded toast, and the count stays at 12.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getString(R.string.all_load).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(12, count(list));

		// removeFirstRow long-presses the first laid-out child, so the list is scrolled back to
		// the top to make that player11.
		lv.setSelection(0);
		idle();
		removeFirstRow(list, "player11", R.string.remove_black_hint);
		assertEquals(11, me.blackList.size());
		assertEquals(11, count(list));
	}

	/** A registered user with this name; answers the id. */
	private long user(String phone, String name) {
		// Registration gives a username made from the phone; both username and name are then set
		// to the given name, which is what the rows show.
		UserRecord user = server.register(phone, "u" + phone, "secret1");
		user.username = name;
		user.name = name;
		return user.id;
	}

	/** Settings → Privacy → the link: the list screen once its first page is shown. */
	private static <T extends Activity> T privacyLink(int linkId, Class<T> cls) throws Exception {
		SetActivity set = launch(SetActivity.class, new Intent());
		click(set, R.id.id_frag_privacy_settings);
		PrivacysettingsActivity privacy = next(set, PrivacysettingsActivity.class);
		click(privacy, linkId);
		final T list = next(privacy, cls);
		// Waits until at least one row is shown, so every list opened this way must hold an entry.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return count(list) > 0;
			}
		});
		return list;
	}

	/** Long-presses the first row, which shows the name, confirms the question, and waits for the row to go. */
	private static void removeFirstRow(final Activity list, String name, int questionId) throws Exception {
		// Checks the name first, because the pressed row is whichever child is laid out first, not
		// an adapter index.
		assertEquals(name, rows(list).get(0));
		final int before = count(list);
		ListView lv = (ListView) list.findViewById(R.id.frag_account_details_lv);
		lv.getChildAt(0).findViewById(R.id.id_item_layout).performLongClick();
		idle();
		assertTrue(SetSupport.dialogText().contains(list.getString(questionId)));
		pressInDialog(list.getString(R.string.confirm));
		// The removal goes through the server, so the test waits for the adapter to drop exactly
		// one row.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return count(list) == before - 1;
			}
		});
	}

	private static int count(Activity list) {
		ListView lv = (ListView) list.findViewById(R.id.frag_account_details_lv);
		// Before the first load the list has no adapter, which counts as 0 rows.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
	}

	/** The names shown in the list's rows, as its adapter makes them. */
	private static List<String> rows(Activity list) {
		ListView lv = (ListView) list.findViewById(R.id.frag_account_details_lv);
		// The count is read once; each row view is built fresh through the adapter with no view to
		// reuse, so rows that are off screen are read too.
		String[] names = new String[count(list)];
		for (int i = 0; i < names.length; i++) {
			TextView name = (TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.id_item_thumb_up_nametv);
			names[i] = name.getText().toString();
		}
		return Arrays.asList(names);
	}
}
