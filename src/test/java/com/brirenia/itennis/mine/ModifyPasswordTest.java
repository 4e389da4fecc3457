/*
 * Walks the password change from the profile screen: a wrong old password must leave the stored
 * hash untouched, while the right one must replace it, close both the change and profile screens,
 * and open login.
 */
package com.brirenia.itennis.mine;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.TestSupport.type;
import static com.brirenia.itennis.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ab.util.AbMd5;

import android.content.Intent;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.login.LoginActivity;
import com.brirenia.itennis.activity.password.ModifyPwdActivity;
import com.brirenia.itennis.activity.personalmsg.PersonalUpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.UserRecord;

@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordTest {

	@Test
	public void theOldPasswordIsCheckedBeforeTheNewOneIsSetAndLoginFollows() throws Exception {
		UserRecord me = loggedIn(server(), "13800000001");
		PersonalUpdateActivity profile = launch(PersonalUpdateActivity.class, new Intent());
		click(profile, R.id.id_frag_update_pwd);
		ModifyPwdActivity modify = next(profile, ModifyPwdActivity.class);

		type(modify, R.id.id_frag_mofidy_oldpwd, "wrong1");
		type(modify, R.id.id_frag_mofidy_newpwd, "newpass1");
		click(modify, R.id.id_frag_pwd_complete);
		waitFor(() -> "The old password is wrong.".equals(ShadowToast.getTextOfLatestToast()));
		// The server record holds the MD5 of the password, so matching the MD5 of the original
		// secret1 proves the failed attempt changed nothing.
		assertEquals(AbMd5.MD5("secret1"), me.password);

		// The new-password field still holds newpass1 from the first attempt, so only the old
		// password is typed again.
		type(modify, R.id.id_frag_mofidy_oldpwd, "secret1");
		click(modify, R.id.id_frag_pwd_complete);
		waitFor(() -> modify.isFinishing());
		assertEquals("Password changed. Please log in again.", ShadowToast.getTextOfLatestToast());
		assertEquals(AbMd5.MD5("newpass1"), me.password);
		// The profile screen underneath is finished too, so the user lands on login rather than
		// back on the profile.
		assertTrue(profile.isFinishing());
		assertNotNull(next(modify, LoginActivity.class));
	}
}
