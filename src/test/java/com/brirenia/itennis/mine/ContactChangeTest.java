/*
 * Checks that a logged-in user's phone and e-mail change only with the code the backend sent to
 * the new address. For each, the profile page opens an entry page, which asks the backend for a
 * code and starts a confirmation page. The confirmation page sends the typed code, and the tests
 * read the user record to see whether the change was taken. A wrong code is whichever of two fixed
 * codes differs from the one sent, so it can never match.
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
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.personalmsg.ModifyEmailActivity;
import com.brirenia.itennis.activity.personalmsg.ModifyPhoneActivity;
import com.brirenia.itennis.activity.personalmsg.PersonalUpdateActivity;
import com.brirenia.itennis.activity.set.UpdateEmailActivity;
import com.brirenia.itennis.activity.set.UpdatePhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.UserRecord;

@RunWith(RobolectricTestRunner.class)
public class ContactChangeTest {

	@Test
	public void theNewPhoneIsTakenWithTheSmsCodeAndAWrongCodeIsRefused() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "13800000001");
		PersonalUpdateActivity profile = launch(PersonalUpdateActivity.class, new Intent());
		click(profile, R.id.id_frag_personalmsg_phone);
		ModifyPhoneActivity ask = next(profile, ModifyPhoneActivity.class);
		type(ask, R.id.id_frag_forget_userName, "13900000009");
		click(ask, R.id.id_frag_next_btn);
		// The phone entry page finishes once the code has been requested and the confirmation page
		// started.
		waitFor(() -> ask.isFinishing());
		String code = server.lastCode("13900000009");
		assertNotNull(code);

		UpdatePhoneActivity confirm = next(ask, UpdatePhoneActivity.class);
		type(confirm, R.id.id_frag_findpwd_code, code.equals("111111") ? "222222" : "111111");
		click(confirm, R.id.id_frag_sure_btn);
		waitFor(() -> "The code is wrong.".equals(ShadowToast.getTextOfLatestToast()));
		// A refused code leaves the stored phone unchanged.
		assertEquals("13800000001", me.phone);

		type(confirm, R.id.id_frag_findpwd_code, code);
		click(confirm, R.id.id_frag_sure_btn);
		waitFor(() -> confirm.isFinishing());
		assertEquals("13900000009", me.phone);
		profile = launch(PersonalUpdateActivity.class, new Intent());
		// A fresh profile page shows the new number, read from the updated account.
		assertEquals("13900000009", item(profile, R.id.id_frag_personalmsg_phone));
	}

	@Test
	public void theNewEmailIsTakenWithTheMailedCodeButNotOneUsedByAnotherAccount() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "13800000001");
		// Another account registered with this e-mail makes the address count as in use.
		server.register("ann@example.com", "annie1", "secret1");
		PersonalUpdateActivity profile = launch(PersonalUpdateActivity.class, new Intent());
		click(profile, R.id.id_frag_personalmsg_email);
		ModifyEmailActivity ask = next(profile, ModifyEmailActivity.class);
		type(ask, R.id.id_frag_forget_userName, "ann@example.com");
		click(ask, R.id.id_frag_next_btn);
		// Unlike the phone page, the e-mail page stays open, so the wait is for it to start the
		// confirmation page.
		waitFor(() -> shadowOf(ask).peekNextStartedActivity() != null);
		UpdateEmailActivity taken = next(ask, UpdateEmailActivity.class);
		type(taken, R.id.id_frag_findpwd_code, server.lastCode("ann@example.com"));
		// Even with its right code, the address in use by the other account is refused.
		click(taken, R.id.id_frag_sure_btn);
		waitFor(() -> "This e-mail is already used by another account.".equals(ShadowToast.getTextOfLatestToast()));

		// The entry page is still open, so a second address is typed into it.
		type(ask, R.id.id_frag_forget_userName, "Ace@Example.com");
		click(ask, R.id.id_frag_next_btn);
		waitFor(() -> shadowOf(ask).peekNextStartedActivity() != null);
		UpdateEmailActivity confirm = next(ask, UpdateEmailActivity.class);
		// The confirmation page gets the address as typed, capitals included.
		assertEquals("Ace@Example.com", confirm.getIntent().getStringExtra("email"));
		click(confirm, R.id.id_frag_sure_btn);
		// Sending with no code typed asks for one at once.
		assertEquals(confirm.getString(R.string.input_code), ShadowToast.getTextOfLatestToast());
		// The backend keeps the code under the lower-cased address.
		String code = server.lastCode("ace@example.com");
		type(confirm, R.id.id_frag_findpwd_code, code.equals("111111") ? "222222" : "111111");
		click(confirm, R.id.id_frag_sure_btn);
		// A wrong code gets the generic error toast here; the e-mail stays empty and the page
		// stays open.
		waitFor(() -> "Oops! System error. Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", me.email);
		assertFalse(confirm.isFinishing());

		type(confirm, R.id.id_frag_findpwd_code, code);
		click(confirm, R.id.id_frag_sure_btn);
		// Success closes both the confirmation page and the entry page.
		waitFor(() -> confirm.isFinishing() && ask.isFinishing());
		// The account stores the lower-cased address, while the profile shows it as it was typed.
		assertEquals("ace@example.com", me.email);
		profile = launch(PersonalUpdateActivity.class, new Intent());
		assertEquals("Ace@Example.com", item(profile, R.id.id_frag_personalmsg_email));
	}
}
