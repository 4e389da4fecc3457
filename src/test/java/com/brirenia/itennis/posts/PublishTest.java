/*
 * Drives the release screen end to end against the in-process backend. Each test logs in, places
 * the device, opens the empty Posts tab and starts ReleaseDynamicActivity. It then adds media,
 * sets options, publishes, and checks what the server stored and serves back. Screens started for
 * a result are played through, and answer() hands their result to the waiting screen. Because
 * answer() takes the next pending request, results must be handed back in the order the screens
 * were started.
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
import static com.brirenia.itennis.posts.Posts.popup;
import static com.brirenia.itennis.posts.Posts.toast;
import static com.brirenia.itennis.posts.Posts.waitForPost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.TestGeocoder;
import com.brirenia.itennis.activity.CropImageActivity;
import com.brirenia.itennis.activity.MainActivity;
import com.brirenia.itennis.activity.dynamic.DynamicWhoSeeActivity;
import com.brirenia.itennis.activity.dynamic.MydynamicActivity;
import com.brirenia.itennis.activity.dynamic.ReleaseDynamicActivity;
import com.brirenia.itennis.activity.movie.MovieActivity;
import com.brirenia.itennis.activity.movie.MoviePlayActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import server.BackendServer;
import server.PostEndpoints;
import server.UserRecord;

/** Publishing a post from the Posts tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class PublishTest {

	/** Hands the screen's last request for a result the answer, as the started screen would. */
	static void answer(Activity a, int resultCode, Intent data) {
		// The request is taken off the pending queue, so the next call answers the next request.
		// Its intent goes back with the result, so the request code matches the one the screen
		// asked with.
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(started.intent, resultCode, data);
		idle();
	}

	/** Takes a photo with the camera the screen asked for, and uses it in CropImageActivity. */
	static void takePhoto(final Activity release) throws Exception {
		GridView grid = (GridView) release.findViewById(R.id.id_frag_releasedynamic_photo);
		// The grid's last cell is the add cell. After this, a count of 2 means one photo plus that
		// cell.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		popup().findViewById(R.id.item_popupwindows_camera).performClick();
		// The request is peeked, not taken, so answer() below still finds it.
		IntentForResult camera = shadowOf(release).peekNextStartedActivityForResult();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
		// A camera app would write into the file named by the output extra, so a 64 by 48 JPEG is
		// written there in its place.
		File photo = new File(((Uri) camera.intent.getParcelableExtra("output")).getPath());
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// No result data is passed, because the photo is the file that was just written.
		answer(release, Activity.RESULT_OK, null);
		// This gives the release screen time to start the crop step before it is looked up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		final CropImageActivity crop = next(release, CropImageActivity.class);
		click(crop, R.id.id_crop_confirm);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return crop.isFinishing();
			}
		});
		// The crop screen's own result code and intent are forwarded, so the release screen
		// receives what cropping set.
		answer(release, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}

	@Test
	public void aPostWithAPhotoForFriendsOnlyShowsInTheLatestFeedAndMyPosts() throws Exception {
		BackendServer server = server();
		final UserRecord me = loggedIn(server, "13800000001");
		at(39.90, 116.41, "Beijing", "Dongcheng");
		final MainActivity main = openPosts(0);
		click(main, R.id.id_frag_dynamic_releasedynamic);
		final ReleaseDynamicActivity release = next(main, ReleaseDynamicActivity.class);
		// The place label joins the city and the district with no separator.
		assertEquals("BeijingDongcheng", ((TextView) release.findViewById(R.id.releasedynamic_local_tv)).getText().toString());

		click(release, R.id.release_dynamic_bar_right);
		// Publishing with no text only shows this toast, and the screen stays open.
		assertEquals(release.getString(R.string.say_something), toast());

		takePhoto(release);
		assertEquals(2, ((GridView) release.findViewById(R.id.id_frag_releasedynamic_photo)).getAdapter().getCount());

		click(release, R.id.id_frag_releasedynamic_whosee);
		DynamicWhoSeeActivity whoSees = next(release, DynamicWhoSeeActivity.class);
		click(whoSees, R.id.who_see_friend);
		// The friend choice only reaches the release screen, and changes its limit label, once its
		// result is forwarded.
		answer(release, shadowOf(whoSees).getResultCode(), shadowOf(whoSees).getResultIntent());
		assertEquals(release.getString(R.string.friends_only), ((TextView) release.findViewById(R.id.id_frag_release_limit)).getText().toString());

		type(release, R.id.id_releasedynamic_edit_content, "New strings today");
		click(release, R.id.release_dynamic_bar_right);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return release.isFinishing();
			}
		});
		List<PostEndpoints.Post> mine = server.posts().postsBy(me.id);
		assertEquals(1, mine.size());
		assertEquals("New strings today", mine.get(0).content);
		// The friends-only choice is stored as 2.
		assertEquals(2, mine.get(0).whoKanSee);
		assertEquals("BeijingDongcheng", mine.get(0).location);
		assertEquals(1, mine.get(0).pictures.size());
		URL served = new URL("http://www.tennis-app.example/wangqiu/" + mine.get(0).pictures.get(0));
		// read() returns -1 only at the end of the stream, so one byte read shows the server
		// serves the uploaded file under the stored name.
		assertTrue(served.openStream().read() >= 0);

		waitForPost(main, 0, "New strings today");
		// The Latest feed's row, scrolled to, loads the photo (from the host its adapter names).
		Posts.feed(main).setSelection(Posts.feed(main).getHeaderViewsCount());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = Posts.feed(main);
				// Child views start at the first visible position, so the first post's child index
				// is the header count minus the first visible position. For example, 1 header with
				// position 1 first visible gives child 0.
				View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
				GridView photos = row == null ? null : (GridView) row.findViewById(R.id.id_item_dynamic_imgs);
				return photos != null && photos.getChildCount() == 1
						&& ((ImageView) photos.getChildAt(0).findViewById(R.id.id_item_imsg)).getDrawable() != null;
			}
		});
		click(main, R.id.id_main_tab_mine);
		click(main, R.id.id_mine_dynamic);
		waitForPost(next(main, MydynamicActivity.class), 0, "New strings today");
	}

	@Test
	public void aRecordedVideoPlaysBeforeItIsPostedAndIsServedBack() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "13800000001");
		at(39.90, 116.41, "Beijing", "Dongcheng");
		// Camera and microphone are granted before any screen opens, so the recording screen
		// starts with both already held.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.RECORD_AUDIO);
		MainActivity main = openPosts(0);
		click(main, R.id.id_frag_dynamic_releasedynamic);
		final ReleaseDynamicActivity release = next(main, ReleaseDynamicActivity.class);
		GridView grid = (GridView) release.findViewById(R.id.id_frag_releasedynamic_photo);
		// On an empty grid, position 0 is the add cell.
		grid.performItemClick(null, 0, 0);
		popup().findViewById(R.id.item_popupwindows_video).performClick();

		final MovieActivity movie = next(release, MovieActivity.class);
		// The device shows the camera's preview surface.
		SurfaceView preview = (SurfaceView) movie.findViewById(R.id.id_movie_surface);
		// The surface is never created under Robolectric, so each callback the screen registered
		// is told the surface was created.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		click(movie, R.id.id_movie_record);
		// The camera writes the file the recorder was given.
		Field output = MovieActivity.class.getDeclaredField("videoFile");
		output.setAccessible(true);
		File[] recording = { (File) output.get(movie) };
		FileOutputStream out = new FileOutputStream(recording[0]);
		out.write("a short rally".getBytes("UTF-8"));
		out.close();
		// What the device's decoder reads from it.
		String path = recording[0].getAbsolutePath();
		// For this path the retriever reports 64 by 48 pixels and 3000 ms, with a frame at
		// 1,500,000 µs, the middle of the clip.
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
		ShadowMediaMetadataRetriever.addFrame(path, 1500000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
		// The second press stops recording, and the screen finishes at once with its result ready
		// to forward.
		click(movie, R.id.id_movie_record);
		assertTrue(movie.isFinishing());
		answer(release, shadowOf(movie).getResultCode(), shadowOf(movie).getResultIntent());
		assertEquals(2, grid.getAdapter().getCount());

		// After recording, the video sits at position 0, and a tap on it opens the player instead
		// of the picker.
		grid.performItemClick(null, 0, 0);
		MoviePlayActivity play = next(release, MoviePlayActivity.class);
		VideoView video = (VideoView) play.findViewById(R.id.id_frag_video_view);
		assertEquals(recording[0].getAbsolutePath(), shadowOf(video).getVideoPath());
		// The player plays the recorded path as soon as it opens, with no further tap.
		assertTrue(video.isPlaying());

		type(release, R.id.id_releasedynamic_edit_content, "Watch this rally");
		click(release, R.id.release_dynamic_bar_right);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return release.isFinishing();
			}
		});
		PostEndpoints.Post post = server.posts().postsBy(me.id).get(0);
		assertEquals("video", post.type);
		InputStream in = new URL("http://www.tennis-app.example/wangqiu/" + post.video).openStream();
		byte[] served = new byte[64];
		// The served bytes are read into a 64-byte buffer. The 13 bytes written fit in it, and the
		// bytes read must equal the recorded text.
		assertEquals("a short rally", new String(served, 0, in.read(served), "UTF-8"));
	}
}
