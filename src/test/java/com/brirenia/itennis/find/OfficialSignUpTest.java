/*
 * Tests signing up for official event 1, paying from the wallet, and then cancelling or paying
 * from the "my official events" screens. `setUp` gives the user a balance of 1000 and keeps the
 * server's event so tests can change its start time directly. `signUp` fills the form and
 * confirms, ending on the payment screen with 400.0 due; `payFromBalance` pays and returns the
 * success screen. `openMine` walks from the main screen to a tab's first row; every step waits for
 * asynchronous loads before going on.
 */
package com.brirenia.itennis.find;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.pressInDialog;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.TestSupport.type;
import static com.brirenia.itennis.TestSupport.waitFor;
import static com.brirenia.itennis.find.FindSteps.mainScreen;
import static com.brirenia.itennis.find.FindSteps.rowText;
import static com.brirenia.itennis.find.FindSteps.standAt;
import static com.brirenia.itennis.find.FindSteps.text;
import static com.brirenia.itennis.find.FindSteps.waitForRows;
import static com.brirenia.itennis.find.FindSteps.waitForStart;
import static com.brirenia.itennis.find.FindSteps.waitForText;
import static com.brirenia.itennis.find.FindSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.TestGeocoder;
import com.brirenia.itennis.activity.MainActivity;
import com.brirenia.itennis.activity.find.OfficialAllParamActivity;
import com.brirenia.itennis.activity.find.OfficialReleaseDetailActivity;
import com.brirenia.itennis.activity.find.OfficialReleaseSignActivity;
import com.brirenia.itennis.activity.mytennis.MyOfficialDetailActivity;
import com.brirenia.itennis.activity.mytennis.MyOfficialReleaseActivity;
import com.brirenia.itennis.activity.set.PayMethodActivity;
import com.brirenia.itennis.activity.set.PaySuccessActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.BackendServer;
import server.OfficialEndpoints;
import server.UserRecord;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class OfficialSignUpTest {

	private BackendServer server;
	private UserRecord me;
	/**
	 * Held so tests can read and temporarily change the event's start time on the server.
	 */
	private OfficialEndpoints.Official event;

	@Before
	public void setUp() {
		server = server();
		me = loggedIn(server, "13800000006");
		server.wallet().setBalance(me.id, 1000);
		standAt(39.9087, 116.3975, "Beijing", "Dongcheng");
		event = server.officials().official(1);
	}

	/** Signs up for Beijing Amateur Open (200 each) with one fellow player, from its detail: the payment screen. */
	private PayMethodActivity signUp() throws Exception {
		OfficialReleaseDetailActivity detail = OfficialEventTest.openLatestEvent();
		click(detail, R.id.id_frag_bt_official_sign);
		OfficialReleaseSignActivity sign = next(detail, OfficialReleaseSignActivity.class);
		type(sign, R.id.id_et_name, "Li Lei");
		type(sign, R.id.id_et_phone, "13800000006");
		type(sign, R.id.id_et_email, "lilei@example.com");
		// One fellow player at 200 each makes the amount due 400.0.
		type(sign, R.id.id_et_paramter, "1");
		click(sign, R.id.id_bt_apply);
		pressInDialog(R.string.confirm);
		// Waits until the sign screen has started its next activity, which `next` then picks up.
		waitForStart(sign);
		PayMethodActivity pay = next(sign, PayMethodActivity.class);
		assertEquals("400.0", pay.getIntent().getStringExtra("money"));
		return pay;
	}

	private PaySuccessActivity payFromBalance(PayMethodActivity pay) throws Exception {
		click(pay, R.id.id_frag_pay_method_btn);
		waitForStart(pay);
		return next(pay, PaySuccessActivity.class);
	}

	@Test
	public void signingUpAndPayingFromTheBalanceJoinsTheEvent() throws Exception {
		PaySuccessActivity success = payFromBalance(signUp());
		assertTrue(text(success, R.id.id_pay_success_name).endsWith("Beijing Amateur Open"));
		OfficialEndpoints.Registration mine = server.officials().registration(me.id, 1);
		// State 1 marks the registration paid: 1000 − 400 = 600 remains, and two players count as
		// joined.
		assertEquals(1, mine.state);
		assertEquals(600, server.wallet().balance(me.id), 0.001);
		assertEquals(2, server.officials().joinNum(event));

		OfficialReleaseDetailActivity detail = OfficialEventTest.openLatestEvent();
		// The detail screen counts both players.
		assertEquals("2/32", text(detail, R.id.id_frag_official_people));
		click(detail, R.id.id_all_people);
		OfficialAllParamActivity players = next(detail, OfficialAllParamActivity.class);
		ListView list = (ListView) players.findViewById(R.id.id_lv_all_parameters);
		waitForRows(list, 1);
		// The players list shows one row, the user's own name, even though two players joined.
		assertEquals(me.username, rowText(list, 0, R.id.id_tv_name));
	}

	@Test
	public void myEventsCancelAPaidRegistrationAndPayAnUnpaidOne() throws Exception {
		payFromBalance(signUp());
		OfficialEndpoints.Registration paid = server.officials().registration(me.id, 1);
		MyOfficialDetailActivity detail = openMine(R.id.id_myofficial_sign);
		waitForText(detail, R.id.id_frag_official_state, R.string.find_paid);

		String start = event.startTime;
		// Moving the start to 23:00 today makes the cancellation fall on the event's day, so it is
		// refused and the state stays 1.
		event.startTime = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + " 23:00";
		click(detail, R.id.id_frag_bt_myofficial_sign);
		pressInDialog(R.string.confirm);
		waitForToast(R.string.on_the_day_cancel_event);
		assertEquals(1, paid.state);

		// Restores the real start time and relaunches the detail with the same intent so it
		// reloads from the server.
		event.startTime = start;
		detail = launch(MyOfficialDetailActivity.class, detail.getIntent());
		waitForText(detail, R.id.id_frag_official_state, R.string.find_paid);
		click(detail, R.id.id_frag_bt_myofficial_sign);
		pressInDialog(R.string.confirm);
		waitForToast(R.string.cancel_success);
		// Cancelling sets state 2, refunds the full 400 back to 1000, and the joined count drops
		// to 0.
		assertEquals(2, paid.state);
		assertEquals(1000, server.wallet().balance(me.id), 0.001);
		assertEquals(0, server.officials().joinNum(event));

		detail = launch(MyOfficialDetailActivity.class, detail.getIntent());
		waitForText(detail, R.id.id_frag_official_state, R.string.find_cancel_registration);
		click(detail, R.id.id_frag_bt_myofficial_sign);
		// A cancelled registration's button only prompts to join again.
		waitForToast(R.string.find_join_again);

		// Signs up again without paying, so the registration tab shows an unpaid order.
		signUp();
		detail = openMine(R.id.id_myofficial_regist);
		waitForText(detail, R.id.id_frag_official_state, R.string.find_unpaid);
		final MyOfficialDetailActivity unpaid = detail;
		// Waits until the order shows the name typed in the sign-up form.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(unpaid, R.id.id_order_name).contains("Li Lei");
			}
		});
		click(detail, R.id.id_frag_bt_myofficial_sign);
		PayMethodActivity pay = next(detail, PayMethodActivity.class);
		// Paying the unpaid order charges the same 400.0, leaving 600 and state 1 again.
		assertEquals("400.0", pay.getIntent().getStringExtra("money"));
		payFromBalance(pay);
		assertEquals(1, server.officials().registration(me.id, 1).state);
		assertEquals(600, server.wallet().balance(me.id), 0.001);
	}

	/** Mine tab, my official events, the tab with the id, its first row. */
	private MyOfficialDetailActivity openMine(int tab) throws Exception {
		MainActivity main = mainScreen();
		click(main, R.id.id_main_tab_mine);
		click(main, R.id.id_my_official);
		MyOfficialReleaseActivity mine = next(main, MyOfficialReleaseActivity.class);
		final ListView list = (ListView) mine.findViewById(R.id.lv_my_official);
		// Waits for the list's adapter before switching tabs so the tab click acts on a set-up
		// list.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		click(mine, tab);
		waitForRows(list, 1);
		assertEquals("Beijing Amateur Open", rowText(list, 0, R.id.id_offficial_title));
		// Opens the first row, which must be event 1.
		shadowOf(list).performItemClick(0);
		return next(mine, MyOfficialDetailActivity.class);
	}
}
