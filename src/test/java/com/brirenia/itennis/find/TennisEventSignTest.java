/*
 * Signing up for the event from openDetails and paying for it are tested against the in-process
 * backend. signUpForm opens the sign-up form and checks that the phone is prefilled with the
 * logged-in number. It then shows that too many friends are refused, enters one friend and taps
 * apply, which leaves a confirmation dialog open for each test to confirm. The first test pays
 * from the wallet: a short balance is refused without a charge, and a larger one completes the
 * sign-up and fills the seats. The second test fills the event between the form and the
 * confirmation, and the server refuses the sign-up.
 */
package com.brirenia.itennis.find;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.TestSupport.type;
import static com.brirenia.itennis.find.AmateurSupport.toast;
import static com.brirenia.itennis.find.AmateurSupport.waitForNext;
import static com.brirenia.itennis.find.AmateurSupport.waitForToast;
import static com.brirenia.itennis.find.TennisEventDetailTest.openDetails;
import static com.brirenia.itennis.find.TennisEventDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brirenia.itennis.R;
import com.brirenia.itennis.TestGeocoder;
import com.brirenia.itennis.activity.find.TennisEventDetailActivity;
import com.brirenia.itennis.activity.find.TennisEventSignActivity;
import com.brirenia.itennis.activity.set.PayMethodActivity;
import com.brirenia.itennis.activity.set.PaySuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.AmateurEndpoints;
import server.BackendServer;
import server.UserRecord;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class TennisEventSignTest {

	/** The sign-up form of the event (4 seats, 2 taken, 50 CNY a person), filled in for me and one friend. */
	private static TennisEventSignActivity signUpForm(BackendServer server, AmateurEndpoints.Event[] made) throws Exception {
		TennisEventDetailActivity detail = openDetails(server, made);
		click(detail, R.id.id_tennis_sign);
		TennisEventSignActivity form = next(detail, TennisEventSignActivity.class);
		assertEquals("13800000001", text(form, R.id.id_et_phone));
		type(form, R.id.id_et_email, "me@example.com");
		type(form, R.id.id_et_paramter, "2");
		click(form, R.id.id_bt_apply);
		// Two friends plus me make 3 people, but only 2 of the 4 seats are free, so apply is
		// refused with over_seats.
		assertEquals(form.getString(R.string.over_seats), toast());
		type(form, R.id.id_et_paramter, "1");
		// The amount follows the typed count before apply: me plus one friend is 2 people × 50 =
		// 100.0.
		assertEquals("100.0 CNY(￥)", text(form, R.id.reserve_money));
		click(form, R.id.id_bt_apply);
		return form;
	}

	@Test
	public void signUpIsPaidFromTheBalanceAndTakesTheSeats() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "13800000001");
		server.wallet().setBalance(me.id, 60);
		AmateurEndpoints.Event[] made = new AmateurEndpoints.Event[1];
		TennisEventSignActivity form = signUpForm(server, made);
		// Confirming the dialog creates the sign-up on the server and moves on to the payment
		// method screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
		PayMethodActivity pay = waitForNext(form, PayMethodActivity.class);
		// Before payment the sign-up has state "3" and records the one friend.
		AmateurEndpoints.SignUp signUp = server.amateur().signUp(made[0], me.id);
		assertEquals("3", signUp.state);
		assertEquals(1, signUp.fellowNum);

		click(pay, R.id.id_frag_pay_method_btn);
		// The balance of 60 is below the 100 due, so the payment is refused and the balance stays
		// untouched.
		waitForToast(pay.getString(R.string.account_insufficient));
		assertEquals(60, server.wallet().balance(me.id), 0);
		// The balance is raised between taps, and the same payment screen is tried again.
		server.wallet().setBalance(me.id, 200);
		click(pay, R.id.id_frag_pay_method_btn);
		PaySuccessActivity done = waitForNext(pay, PaySuccessActivity.class);
		assertEquals(done.getString(R.string.event_name) + "Saturday doubles", text(done, R.id.id_pay_success_name));
		assertEquals(done.getString(R.string.event_registration_amount) + "CNY100(￥)", text(done, R.id.id_pay_success_amout));
		// After payment the same sign-up record has state "1", and 200 − 100 leaves 100 in the
		// wallet.
		assertEquals("1", signUp.state);
		assertEquals(100, server.wallet().balance(me.id), 0);
		// The 2 people already signed up plus me and my friend make 4, the full seat count.
		assertEquals(4, made[0].totalCount());
	}

	@Test
	public void fullEventRefusesTheSignUp() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "13800000001");
		AmateurEndpoints.Event[] made = new AmateurEndpoints.Event[1];
		TennisEventSignActivity form = signUpForm(server, made);
		// Meanwhile someone takes the last two seats.
		server.amateur().join(made[0], server.register("13900000004", "bob", "secret1"), 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
		// The confirm fails with event_failure, and no sign-up record exists for me afterwards.
		waitForToast(form.getString(R.string.event_failure));
		assertNull(server.amateur().signUp(made[0], me.id));
	}
}
