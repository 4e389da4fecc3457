/*
 * Tests posting an amateur event from the Shenzhen/Nanshan list. It opens the form and checks that
 * validation toasts come in order: title, start time, then phone. It then fills the chained
 * location spinners and the date wheels, and attaches a gallery picture through the crop screen.
 * After submitting and confirming, it checks the backend record and that the list reloads with the
 * event. `choose` and `position` find spinner entries once they load, `pickTime` drives the date
 * popup's wheels, and `picture` writes a small image for the gallery result.
 */
package com.brirenia.itennis.find;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.idle;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.TestSupport.type;
import static com.brirenia.itennis.TestSupport.waitFor;
import static com.brirenia.itennis.find.AmateurSupport.openEvents;
import static com.brirenia.itennis.find.AmateurSupport.rows;
import static com.brirenia.itennis.find.AmateurSupport.toast;
import static com.brirenia.itennis.find.AmateurSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.brirenia.itennis.R;
import com.brirenia.itennis.TestGeocoder;
import com.brirenia.itennis.activity.CropImgEventActivity;
import com.brirenia.itennis.activity.find.InviteTennisActivity;
import com.brirenia.itennis.activity.find.ReleaseEventActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.AmateurEndpoints;
import server.BackendServer;
import server.UserRecord;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class ReleaseEventTest {

	@Test
	public void postedEventWithItsPictureAppearsInTheListAfterTheFormsChecks() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "13800000001");
		InviteTennisActivity events = openEvents("Shenzhen", "Nanshan");
		ListView list = (ListView) events.findViewById(R.id.lv_invitent_tennis);
		waitForRows(list, 0);

		click(events, R.id.id_invitent_bt_add);
		// Peeking leaves the started intent queued for `next` while keeping it to deliver a result
		// to the list later.
		Intent formIntent = shadowOf(events).peekNextStartedActivity();
		final ReleaseEventActivity form = next(events, ReleaseEventActivity.class);
		click(form, R.id.id_release_event_btn);
		// An empty form stops at the title check first; once a title is set, the start time check
		// comes next.
		assertEquals(form.getString(R.string.post_event_input_event_title), toast());
		type(form, R.id.id_release_event_content, "Sunday doubles");
		click(form, R.id.id_release_event_btn);
		assertEquals(form.getString(R.string.enter_starttime), toast());

		// Country, province, city and district fill one after another: China, Guangdong, Shenzhen, Nanshan.
		choose(form, R.id.id_release_event_districts_spinner, "Chaoyang");
		choose(form, R.id.id_release_event_pname_spinner, "Guangdong");
		choose(form, R.id.id_release_event_districts_spinner, "Tianhe");
		choose(form, R.id.id_release_event_cityname_spinner, "Shenzhen");
		choose(form, R.id.id_release_event_districts_spinner, "Nanshan");
		// Each date is set a year ahead, at the given hour.
		pickTime(form, R.id.id_release_event_stop_time, 8);
		pickTime(form, R.id.id_release_event_start_time, 9);
		pickTime(form, R.id.id_release_event_end_time, 11);
		type(form, R.id.id_release_event_detailsarea, "1 Sports Road");
		type(form, R.id.id_release_event_court, "Court 3");
		type(form, R.id.id_release_event_fee, "60");
		type(form, R.id.id_release_event_attendeenum, "4");
		type(form, R.id.id_release_event_level, "3.5");
		type(form, R.id.id_release_event_phone, "12345");
		type(form, R.id.id_release_event_hosting, "Bring balls");
		click(form, R.id.id_release_event_btn);
		// A five-digit phone number is rejected with the correct-phone toast before anything is
		// sent.
		assertEquals(form.getString(R.string.find_pwd_rightphone), toast());
		type(form, R.id.id_release_event_phone, "13800000001");

		// The picture: chosen from the gallery, prepared in the crop screen.
		click(form, R.id.id_frag_release_event_photo);
		// The photo popup's choose-image entry starts a gallery pick; the test answers it with the
		// file URI.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.avatar_change_choose_image_layout).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
		CropImgEventActivity crop = next(form, CropImgEventActivity.class);
		click(crop, R.id.id_crop_confirm);
		// The crop screen's result is fed back to the form as the result of the activity it
		// started for result.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, shadowOf(crop).getResultIntent());

		click(form, R.id.id_release_event_btn);
		// Confirms in the dialog shown after submitting; the form finishes once the post succeeds.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return form.isFinishing();
			}
		});
		assertEquals(form.getString(R.string.release_s), toast());
		// The only event on the server must carry the user as organiser, the fee, the district and
		// an uploaded picture path.
		AmateurEndpoints.Event event = server.amateur().events().get(0);
		assertEquals(me.id, event.organiser);
		assertEquals("60", String.valueOf(event.fee));
		assertEquals("Nanshan", event.district);
		assertTrue(event.picture.startsWith("upload/"));

		// Back on the list, which loads again and shows the event.
		shadowOf(events).receiveResult(formIntent, 88, null);
		waitForRows(list, 1);
		assertEquals("Sunday doubles", rows(list, R.id.id_tv_title).get(0));
		assertEquals("1 Sports Road", rows(list, R.id.id_tv_area).get(0));
	}

	/** Selects the spinner's entry with the text, once the server's list has come, and lets the lists it loads come. */
	private static void choose(Activity a, int id, final String text) throws Exception {
		final Spinner spinner = (Spinner) a.findViewById(id);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Polls until the server's entries fill the adapter and include the wanted text.
				return position(spinner, text) >= 0;
			}
		});
		spinner.setSelection(position(spinner, text));
		// Runs 100 ms of main-looper time so the selection listener fires and requests the
		// dependent lists.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		// The lists the selection asks for come before the next step.
		final long settled = System.currentTimeMillis() + 300;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > settled;
			}
		});
	}

	private static int position(Spinner spinner, String text) {
		// Gives −1 when there is no adapter yet or no row's texts contain the wanted text;
		// otherwise it returns the first matching position.
		for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
			if (AmateurSupport.texts(spinner.getAdapter().getView(i, null, spinner)).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	/** Sets the date field through its wheels: a year from now, at the hour. */
	private static void pickTime(Activity a, int id, int hour) {
		click(a, id);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup's second child holds the wheels: 0 is the year, 3 the hour and 4 the minute;
		// the wheels in between keep their values.
		ViewGroup wheels = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(1);
		NumberPicker year = (NumberPicker) wheels.getChildAt(0);
		// A year ahead keeps all three times in the future whenever the test runs.
		year.setValue(Calendar.getInstance().get(Calendar.YEAR) + 1);
		((NumberPicker) wheels.getChildAt(3)).setValue(hour);
		((NumberPicker) wheels.getChildAt(4)).setValue(0);
		popup.getContentView().findViewById(R.id.tv_choice_date_confirm).performClick();
		idle();
	}

	/** A picture in the gallery. */
	private static File picture() throws Exception {
		// Writes a 64×48 green PNG to the cache directory, overwriting any earlier copy, to serve
		// as the gallery's picture.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "court.png");
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GREEN);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
