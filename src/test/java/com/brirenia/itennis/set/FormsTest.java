/*
 * Checks the two settings forms that send text to the server: business cooperation and suggestion
 * feedback. Each test first saves with one required field empty and expects a toast, an open
 * screen and nothing stored. It then fills in the field and waits for the screen to close, which
 * marks the server's answer. Last, it reads the entry stored on the user's server record.
 */
package com.brirenia.itennis.set;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.TestSupport.type;
import static com.brirenia.itennis.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.set.AboutTENEZActivity;
import com.brirenia.itennis.activity.set.BusinessCooperationActivity;
import com.brirenia.itennis.activity.set.SetActivity;
import com.brirenia.itennis.activity.set.SuggestionFeedbackActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.UserRecord;

@RunWith(RobolectricTestRunner.class)
public class FormsTest {

	@Test
	public void businessCooperationNeedsItsTextAndIsKeptByTheServer() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "5550001");
		SetActivity set = launch(SetActivity.class, new Intent());
		click(set, R.id.id_frag_set_businesscooperation);
		BusinessCooperationActivity form = next(set, BusinessCooperationActivity.class);
		type(form, R.id.id_frag_bc_phone, "5550001");
		type(form, R.id.id_frag_bc_email, "me@example.com");
		// The content field is still empty, so saving only shows the input_business_cooperation
		// toast and the screen stays open.
		click(form, R.id.id_frag_setuserno_save);
		assertEquals(form.getString(R.string.input_business_cooperation), ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		// The spaces around the text are there to show that the stored content is trimmed.
		type(form, R.id.id_frag_bc_edit, "  Courts for our club league  ");
		click(form, R.id.id_frag_setuserno_save);
		// The form closes only after the server answers, so the checks below wait for that first.
		waitForFinish(form);
		assertEquals(form.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
		// Exactly one entry shows that the first, failed save sent nothing.
		assertEquals(1, me.businessCooperation.size());
		assertEquals("Courts for our club league", me.businessCooperation.get(0).content);
		assertEquals("me@example.com", me.businessCooperation.get(0).email);
	}

	@Test
	public void feedbackNeedsAPhoneAndIsKeptByTheServer() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "5550001");
		SetActivity set = launch(SetActivity.class, new Intent());
		click(set, R.id.id_frag_set_about_tenez);
		AboutTENEZActivity about = next(set, AboutTENEZActivity.class);
		click(about, R.id.id_frag_abouttenez_suggest_item);
		SuggestionFeedbackActivity form = next(about, SuggestionFeedbackActivity.class);
		type(form, R.id.id_feed_back_inputcontent, "Please add a dark theme");
		type(form, R.id.id_feed_back_email, "me@example.com");
		// The phone field is empty, so the form asks for a phone instead of sending.
		click(form, R.id.id_frag_setuserno_save);
		assertEquals(form.getString(R.string.input_phone), ShadowToast.getTextOfLatestToast());
		assertTrue(me.feedback.isEmpty());

		type(form, R.id.id_feed_back_phone, "5550001");
		click(form, R.id.id_frag_setuserno_save);
		// The form closes once the server has stored the feedback, so the record is read only
		// after that.
		waitForFinish(form);
		assertEquals(1, me.feedback.size());
		assertEquals("Please add a dark theme", me.feedback.get(0).content);
		assertEquals("5550001", me.feedback.get(0).mobile);
	}

	/**
	 * Polls through waitFor until the activity is finishing; the forms here finish themselves
	 * after a successful submit.
	 */
	private static void waitForFinish(final Activity a) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}
}
