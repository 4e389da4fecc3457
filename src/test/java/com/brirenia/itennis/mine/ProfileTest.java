/*
 * Covers the profile screen end to end: the first test logs in through the login screen and checks
 * that every profile row, the user number and the head photo viewer show the server's data; the
 * second drives a head photo change through picking, cropping, upload, local storage and display.
 * Activities started for a result are only recorded by the shadow activity, so the test launches
 * or answers them by hand and feeds results back with receiveResult, in the order the app starts
 * them. The helpers write a JPEG to pick and read bytes back from the image server.
 */
package com.brirenia.itennis.mine;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.idle;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.TestSupport.type;
import static com.brirenia.itennis.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.brirenia.itennis.activity.CropImageActivity;
import com.brirenia.itennis.activity.ImagePagerActivity;
import com.brirenia.itennis.activity.MainActivity;
import com.brirenia.itennis.activity.login.LoginActivity;
import com.brirenia.itennis.activity.personalmsg.PersonalUpdateActivity;
import com.brirenia.itennis.api.NetConfig;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.widget.MyPersonalMsgItemView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.BackendServer;
import server.UserRecord;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Test
	public void afterLoginTheProfileShowsMyDataAndOpensMyHeadPhoto() throws Exception {
		BackendServer server = server();
		// Every field set here is expected back on the profile; ace01 is the user number shown
		// beside it.
		UserRecord me = server.register("13800000001", "ace01", "secret1");
		me.username = "Ace";
		me.email = "ace@example.com";
		me.gender = "女";
		me.level = "4.0";
		me.profession = "Coach";
		me.headPhoto = "upload/ace.jpg";
		LoginActivity login = launch(LoginActivity.class, new Intent());
		type(login, R.id.id_frag_regis_name, "13800000001");
		type(login, R.id.id_frag_regis_pwd, "secret1");
		click(login, R.id.id_bt_login);
		waitFor(() -> login.isFinishing());
		MainActivity main = next(login, MainActivity.class);
		click(main, R.id.id_main_tab_mine);
		click(main, R.id.id_mine_frame_personalmsg);

		PersonalUpdateActivity profile = next(main, PersonalUpdateActivity.class);
		assertEquals("Ace", item(profile, R.id.id_frag_personalmsg_uesrname));
		// The stored gender 女 is displayed as Female.
		assertEquals("Female", item(profile, R.id.id_frag_personalmsg_uesrsex));
		assertEquals("4.0", item(profile, R.id.id_frag_personalmsg_level));
		assertEquals("Coach", item(profile, R.id.id_frag_personalmsg_professional));
		assertEquals("13800000001", item(profile, R.id.id_frag_personalmsg_phone));
		assertEquals("ace@example.com", item(profile, R.id.id_frag_personalmsg_email));
		assertEquals("ace01", ((TextView) profile.findViewById(R.id.personal_update_userno_tv)).getText().toString());
		// With a user number already set, the arrow beside it is hidden.
		assertEquals(View.INVISIBLE, profile.findViewById(R.id.personal_update_a_right).getVisibility());

		click(profile, R.id.id_headphoto);
		ImagePagerActivity pager = next(profile, ImagePagerActivity.class);
		assertEquals("1/1", ((TextView) pager.findViewById(R.id.id_image_pager_indicator)).getText().toString());
		Intent shown = pager.getIntent();
		// The pager gets the relative path exactly as stored, not a full URL, and its indicator
		// reads 1/1 for the single photo.
		assertEquals("upload/ace.jpg", shown.getStringArrayListExtra("image_urls").get(0));
	}

	@Test
	public void aPickedPictureIsCroppedUploadedStoredAndServed() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "13800000001");
		PersonalUpdateActivity profile = launch(PersonalUpdateActivity.class, new Intent());
		click(profile, R.id.id_frag_personalmsg_uesricon);
		// The avatar row opens a popup window, not an activity, so its choose-image entry is found
		// through the application's latest popup.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.avatar_change_choose_image_layout).performClick();
		idle();

		ShadowActivity shadow = shadowOf(profile);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File picture = picture(800, 600);
		// The picture goes back as the pick's result, with its file Uri as the intent data.
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		idle();

		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
		// The crop intent was only recorded, not run, so the cropper is launched by hand with that
		// same intent.
		CropImageActivity cropper = launch(CropImageActivity.class, crop.intent);
		click(cropper, R.id.id_crop_confirm);
		waitFor(() -> cropper.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());

		// The upload completes within the crop confirm: once the cropper finishes, the server
		// holds a new upload/ path and the local User already stores it.
		assertTrue(me.headPhoto.startsWith("upload/"));
		assertEquals(me.headPhoto, UserDao.getInstance(profile).getUser().getHeadPhoto());
		byte[] served = read(new URL(NetConfig.BASE_IMAGE_PATH + me.headPhoto));
		String path = shadowOf(cropper).getResultIntent().getStringExtra("PATH");
		// The served bytes must equal the cropped file named by the PATH extra, proving the
		// cropped image, not the picked one, was uploaded.
		assertArrayEquals(Files.readAllBytes(new File(path).toPath()), served);
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
		idle();
		// After the crop result reaches the profile, the temporary cropped file must be gone.
		assertTrue(!new File(path).exists());

		launch(PersonalUpdateActivity.class, new Intent());
		// The profile, opened again, fetches the new photo from the server for its head.
		String url = NetConfig.BASE_IMAGE_PATH + me.headPhoto;
		waitFor(() -> !MemoryCacheUtil.findCachedBitmapsForImageUri(url,
				ImageLoader.getInstance().getMemoryCache()).isEmpty());
	}

	static String item(Activity a, int id) {
		return ((MyPersonalMsgItemView) a.findViewById(id)).getPersonalText();
	}

	private static File picture(int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		// Writes a solid-colour JPEG at quality 90 to the app cache as picked.jpg; every call
		// overwrites the same file.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/**
	 * Reads the whole response body, closing the stream even if reading fails.
	 */
	private static byte[] read(URL url) throws Exception {
		InputStream in = url.openStream();
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}
}
