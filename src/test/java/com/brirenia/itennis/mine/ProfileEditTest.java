/*
 * Edits profile fields through their own screens and checks both the fake server's record and what
 * a freshly launched profile shows. Each edit screen is opened by clicking a profile row, filled,
 * saved, and awaited until it finishes before the server record is read. The user-number test
 * first clears the number on the server and in the local store to reach the state where it may be
 * set, then drops the UserDao singleton to read back only what was stored.
 */
package com.brirenia.itennis.mine;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.TestSupport.type;
import static com.brirenia.itennis.TestSupport.waitFor;
import static com.brirenia.itennis.mine.ProfileTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.personalmsg.ModifyGenderActivity;
import com.brirenia.itennis.activity.personalmsg.ModifyLevelActivity;
import com.brirenia.itennis.activity.personalmsg.ModifyProfessionalActivity;
import com.brirenia.itennis.activity.personalmsg.PersonalUpdateActivity;
import com.brirenia.itennis.activity.personalmsg.SetUserNoActivity;
import com.brirenia.itennis.activity.personalmsg.UpdateUsereNameActivity;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.UserRecord;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

	@Test
	public void aNicknameOf2To12CharactersIsSavedAndShorterOneRefused() throws Exception {
		UserRecord me = loggedIn(server(), "13800000001");
		PersonalUpdateActivity profile = launch(PersonalUpdateActivity.class, new Intent());
		click(profile, R.id.id_frag_personalmsg_uesrname);
		UpdateUsereNameActivity name = next(profile, UpdateUsereNameActivity.class);
		// The field starts with the current nickname, which for this freshly logged-in user equals
		// the phone.
		assertEquals("13800000001", text(name, R.id.id_frag_modify_username));

		// One character is below the 2-character minimum, so the save is refused at once, checked
		// without waitFor, and the screen stays open.
		type(name, R.id.id_frag_modify_username, "A");
		click(name, R.id.id_frag_updatename_save);
		assertEquals("The nickname must have 2 to 12 characters.", ShadowToast.getTextOfLatestToast());
		assertFalse(name.isFinishing());

		type(name, R.id.id_frag_modify_username, "Ace Smith");
		click(name, R.id.id_frag_updatename_save);
		waitFor(() -> name.isFinishing());
		assertEquals("Ace Smith", me.username);
		// A new launch proves the name is read back, not left over in the old screen's views.
		profile = launch(PersonalUpdateActivity.class, new Intent());
		assertEquals("Ace Smith", item(profile, R.id.id_frag_personalmsg_uesrname));
	}

	@Test
	public void genderLevelAndProfessionAreSavedAndShown() throws Exception {
		UserRecord me = loggedIn(server(), "13800000001");
		PersonalUpdateActivity profile = launch(PersonalUpdateActivity.class, new Intent());

		click(profile, R.id.id_frag_personalmsg_uesrsex);
		ModifyGenderActivity gender = next(profile, ModifyGenderActivity.class);
		// Gender and level save through the same button id, id_frag_setuserno_save, as the
		// user-number screen.
		click(gender, R.id.id_frag_gender_male);
		click(gender, R.id.id_frag_setuserno_save);
		waitFor(() -> gender.isFinishing());
		// The server keeps the raw value 男, which the profile later displays as Male.
		assertEquals("男", me.gender);

		click(profile, R.id.id_frag_personalmsg_level);
		ModifyLevelActivity level = next(profile, ModifyLevelActivity.class);
		type(level, R.id.id_frag_modify_inputlevel, "4.5");
		click(level, R.id.id_frag_setuserno_save);
		waitFor(() -> level.isFinishing());
		assertEquals("4.5", me.level);

		click(profile, R.id.id_frag_personalmsg_professional);
		ModifyProfessionalActivity profession = next(profile, ModifyProfessionalActivity.class);
		type(profession, R.id.id_frag_modify_professional, "Coach");
		click(profession, R.id.id_frag_updatename_save);
		waitFor(() -> profession.isFinishing());
		assertEquals("Coach", me.profession);

		profile = launch(PersonalUpdateActivity.class, new Intent());
		assertEquals("Male", item(profile, R.id.id_frag_personalmsg_uesrsex));
		assertEquals("4.5", item(profile, R.id.id_frag_personalmsg_level));
		assertEquals("Coach", item(profile, R.id.id_frag_personalmsg_professional));
	}

	@Test
	public void theUserNumberIsSetOnceAndStaysAfterARestart() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "13800000001");
		// A second user holding the number taken_1 gives a duplicate to try later.
		server.register("13800000002", "taken_1", "secret1");
		// With the number cleared on both sides, the arrow beside the row is visible and the row
		// opens SetUserNoActivity with an empty field.
		me.userid = "";
		User local = UserDao.getInstance(RuntimeEnvironment.getApplication()).getUser();
		local.setuID("");
		UserDao.getInstance(RuntimeEnvironment.getApplication()).saveUser(local);

		PersonalUpdateActivity profile = launch(PersonalUpdateActivity.class, new Intent());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.personal_update_a_right).getVisibility());
		click(profile, R.id.id_frag_personalmsg_uesrno);
		SetUserNoActivity number = next(profile, SetUserNoActivity.class);
		assertEquals("", text(number, R.id.id_frag_userno_edit));
		// 1ace starts with a digit and has only 4 characters, breaking two of the stated rules, so
		// it is refused at once, without waitFor.
		type(number, R.id.id_frag_userno_edit, "1ace");
		click(number, R.id.id_frag_setuserno_save);
		assertEquals("The user number has 6 to 20 letters, digits or underscores and starts with a letter.",
				ShadowToast.getTextOfLatestToast());
		// taken_1 passes the format check but belongs to the other user; the server's refusal
		// shows only as the generic system-error toast.
		type(number, R.id.id_frag_userno_edit, "taken_1");
		click(number, R.id.id_frag_setuserno_save);
		waitFor(() -> "Oops! System error. Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
		type(number, R.id.id_frag_userno_edit, "ace_01");
		click(number, R.id.id_frag_setuserno_save);
		waitFor(() -> number.isFinishing());
		assertEquals("ace_01", me.userid);

		// A restart: the app's singletons are gone, what was stored remains.
		UserDao.instance = null;
		profile = launch(PersonalUpdateActivity.class, new Intent());
		assertEquals("ace_01", text(profile, R.id.personal_update_userno_tv));
		// Once a number exists the arrow is hidden and clicking the row starts nothing, so the
		// number can be set only once.
		assertEquals(View.INVISIBLE, profile.findViewById(R.id.personal_update_a_right).getVisibility());
		click(profile, R.id.id_frag_personalmsg_uesrno);
		assertNull(shadowOf(profile).getNextStartedActivity());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
