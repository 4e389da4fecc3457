/*
 * Covers a post's details screen and its author's page against the in-process test server, with
 * the geocoder replaced by TestGeocoder. Each test seeds users and posts on the server, logs in,
 * and fixes the location. It then opens the Latest feed and clicks through to the details or the
 * author's page. After an action, the test polls either the screen's rows or the server's records,
 * because answers arrive asynchronously. The waitForList helper counts only data rows, so lists
 * with headers or footers can be checked by their real size.
 */
package com.brirenia.itennis.posts;

import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.pressInDialog;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.TestSupport.waitFor;
import static com.brirenia.itennis.posts.Posts.at;
import static com.brirenia.itennis.posts.Posts.clickIn;
import static com.brirenia.itennis.posts.Posts.feed;
import static com.brirenia.itennis.posts.Posts.openPosts;
import static com.brirenia.itennis.posts.Posts.popup;
import static com.brirenia.itennis.posts.Posts.row;
import static com.brirenia.itennis.posts.Posts.text;
import static com.brirenia.itennis.posts.Posts.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.TestGeocoder;
import com.brirenia.itennis.activity.ImagePagerActivity;
import com.brirenia.itennis.activity.MainActivity;
import com.brirenia.itennis.activity.dynamic.DynamicDetailsActivity;
import com.brirenia.itennis.activity.dynamic.ForwardingActivity;
import com.brirenia.itennis.activity.dynamic.ThumbUpActivity;
import com.brirenia.itennis.activity.myfriend.MyFriendDetailsActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.PostEndpoints;
import server.UserRecord;

/** A post's details, its likers and forwarders, its photos, and its author's page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class DetailsTest {

	/** Waits until the list with the id shows the count of rows besides its header and footer. */
	private static void waitForList(final Activity a, final int id, final int rows) throws Exception {
		// The list is looked up again on every poll, and the null check covers the time before the
		// screen sets an adapter.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) a.findViewById(id);
				// With headers or footers, the list's adapter counts them too; for example, 1
				// header and 1 footer on an adapter of 12 give 10 rows.
				return list.getAdapter() != null && list.getAdapter().getCount()
						- list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
			}
		});
	}

	@Test
	public void aPostsDetailsShowItsLikersForwardersPhotosAndAuthor() throws Exception {
		BackendServer server = server();
		UserRecord ann = server.register("13800000002", "ann", "secret1");
		loggedIn(server, "13800000001");
		// An older post, with no likers or forwarders, holds the first id.
		server.posts().addPost(ann.id, "Hello", null, null, 0);
		// This later post carries two photos and ten likers and forwarders, so the screens opened
		// from it have known sizes.
		PostEndpoints.Post post = server.posts().addPost(ann.id, "Our club day", null, null, 0);
		post.pictures.add("upload/court.jpg");
		post.pictures.add("upload/net.jpg");
		for (int i = 0; i < 10; i++) {
			// The suffix 0 to 9 gives ten distinct numbers, 13900000000 through 13900000009, and
			// each fan both likes and forwards, so each list should hold 10.
			UserRecord fan = server.register("1390000000" + i, "fan" + i, "secret1");
			post.likes.add(fan.id);
			post.forwards.add(fan.id);
		}
		at(39.90, 116.41, "Beijing", "Dongcheng");
		MainActivity main = openPosts(2);

		ListView list = feed(main);
		// The position equal to the header count is the first data row; the details must show "Our
		// club day", so the feed lists the later post first.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		DynamicDetailsActivity details = next(main, DynamicDetailsActivity.class);
		waitForRows(details, 1);
		assertEquals("Our club day", text(row(details, 0), R.id.id_item_dynamic_content));

		clickIn(row(details, 0), R.id.id_priase_more);
		ThumbUpActivity likers = next(details, ThumbUpActivity.class);
		// The likers screen opens from the details row's more button and must show one row per
		// fan, with no header or footer counted.
		waitForList(likers, R.id.frag_sharelayout_lv, 10);

		clickIn(row(details, 0), R.id.id_share_more);
		ForwardingActivity forwarders = next(details, ForwardingActivity.class);
		waitForList(forwarders, R.id.frag_sharelayout_lv, 10);

		GridView photos = (GridView) row(details, 0).findViewById(R.id.id_item_dynamic_imgs);
		// Position 1 is the second photo, so the pager's indicator reads one-based index over
		// total, "2/2".
		photos.performItemClick(null, 1, 0);
		ImagePagerActivity pager = next(details, ImagePagerActivity.class);
		assertEquals("2/2", ((TextView) pager.findViewById(R.id.id_image_pager_indicator)).getText().toString());

		clickIn(row(details, 0), R.id.id_item_dynamic_head);
		// Taking the next started intent shows that tapping the author's head opens the friend
		// page with the author's id under "user_id".
		Intent page = shadowOf(details).getNextStartedActivity();
		assertEquals(MyFriendDetailsActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(ann.id, page.getLongExtra("user_id", -1));
	}

	@Test
	public void theLikersOfAPostThatIsGoneSaySoAfterARotationToo() throws Exception {
		loggedIn(server(), "13800000001");
		// No post was added in this test, so id 99 names no post on the server.
		Intent intent = new Intent().putExtra("timeLineId", 99L);
		// Recreating right after setup mimics a rotation; the system-error toast must still appear
		// once the failed request answers.
		Robolectric.buildActivity(ThumbUpActivity.class, intent).setup().recreate();
		waitFor(() -> "Oops! System error. Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void blacklistingTheAuthorFromThePostsDetailsRemovesThePost() throws Exception {
		BackendServer server = server();
		UserRecord ann = server.register("13800000002", "ann", "secret1");
		UserRecord me = loggedIn(server, "13800000001");
		server.posts().addPost(ann.id, "Spam spam", null, null, 0);
		at(39.90, 116.41, "Beijing", "Dongcheng");
		MainActivity main = openPosts(1);
		feed(main).performItemClick(null, feed(main).getHeaderViewsCount(), 0);
		DynamicDetailsActivity details = next(main, DynamicDetailsActivity.class);
		waitForRows(details, 1);

		// The details row's operation button opens a popup; the blacklist choice then asks for
		// confirmation, and after it the details lose their only row.
		clickIn(row(details, 0), R.id.id_item_dynamic_operation);
		popup().findViewById(R.id.id_pop_opera_friend_addblacklist).performClick();
		pressInDialog(R.string.confirm);
		waitForRows(details, 0);
		assertTrue(me.blackList.contains(ann.id));
	}

	@Test
	public void blacklistingAUserFromTheirPageRemovesTheirPosts() throws Exception {
		BackendServer server = server();
		UserRecord ann = server.register("13800000002", "ann", "secret1");
		UserRecord me = loggedIn(server, "13800000001");
		server.posts().addPost(ann.id, "Ann one", null, null, 0);
		server.posts().addPost(ann.id, "Ann two", null, null, 0);
		at(39.90, 116.41, "Beijing", "Dongcheng");
		MainActivity main = openPosts(2);
		// Tapping the head in the first feed row opens the author's page, which lists both of
		// Ann's posts.
		clickIn(row(main, 0), R.id.id_item_dynamic_head);
		MyFriendDetailsActivity page = next(main, MyFriendDetailsActivity.class);
		waitForRows(page, 2);

		// On the author's page the operation control has its own id, separate from the one on the
		// details screen.
		clickIn(row(page, 1), R.id.id_item_dynamic_operation_linear);
		popup().findViewById(R.id.id_pop_opera_friend_addblacklist).performClick();
		pressInDialog(R.string.confirm);
		waitForRows(page, 0);
		assertTrue(me.blackList.contains(ann.id));
	}
}
