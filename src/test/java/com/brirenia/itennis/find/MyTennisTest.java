/*
 * Tests the user's own amateur events screen against an in-process backend. It covers the
 * organiser's list and cancellation, a participant's cancel and pay paths, and the details pages
 * when the backend is stopped. Each test builds its events directly on the server, then opens the
 * list from the main screen's Mine tab, and a row's details through open. open waits for the title
 * before anything is done on that page. Results are checked on toasts and also on the server's
 * sign-up states and wallet balances.
 */
package com.brirenia.itennis.find;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.pressInDialog;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.TestSupport.waitFor;
import static com.brirenia.itennis.find.AmateurSupport.rows;
import static com.brirenia.itennis.find.AmateurSupport.waitForNext;
import static com.brirenia.itennis.find.AmateurSupport.waitForRows;
import static com.brirenia.itennis.find.AmateurSupport.waitForToast;
import static com.brirenia.itennis.find.InviteTennisTest.day;
import static com.brirenia.itennis.find.TennisEventDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.MainActivity;
import com.brirenia.itennis.activity.mytennis.MyOfficialDetailActivity;
import com.brirenia.itennis.activity.mytennis.MyTennisActivity;
import com.brirenia.itennis.activity.mytennis.MyTennisDetailActivity;
import com.brirenia.itennis.activity.set.PayMethodActivity;
import com.brirenia.itennis.activity.set.PaySuccessActivity;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.AmateurEndpoints;
import server.BackendServer;
import server.UserRecord;

@RunWith(RobolectricTestRunner.class)
public class MyTennisTest {

	/** Main → Mine → my amateur events. */
	private static MyTennisActivity openMyEvents() {
		// A new main screen each time; the list screen is the activity it starts.
		MainActivity main = launch(MainActivity.class, new Intent());
		click(main, R.id.id_main_tab_mine);
		click(main, R.id.id_my_tennis);
		return next(main, MyTennisActivity.class);
	}

	/** Opens the row's details and waits for the event and my sign-up to show. */
	private static MyTennisDetailActivity open(MyTennisActivity mine, ListView list, int row, final String title) throws Exception {
		// Clicks the row with a view built from the adapter, so no layout pass is needed first.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		final MyTennisDetailActivity detail = next(mine, MyTennisDetailActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return title.equals(text(detail, R.id.id_title));
			}
		});
		return detail;
	}

	@Test
	public void organiserCancelsTheEventAndParticipantsArePaidBack() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "13800000001");
		UserRecord ann = server.register("13900000003", "ann", "secret1");
		// Posted by the logged-in user with a fee of 50, so it shows among their own events.
		final AmateurEndpoints.Event event = server.amateur().post(me.id, "My doubles", "Beijing", "Chaoyang",
				day(10, 9), day(10, 11), day(9, 9), 50, 4);
		// A second user signs up; after the cancellation their balance is 50, the fee paid back.
		server.amateur().join(event, ann, 0);

		MyTennisActivity mine = openMyEvents();
		ListView list = (ListView) mine.findViewById(R.id.lv_my_invitent_tennis);
		// The list opens on a tab that has no rows; the release tab then shows the one posted
		// event.
		waitForRows(list, 0);
		click(mine, R.id.id_myplace_release);
		waitForRows(list, 1);
		MyTennisDetailActivity detail = open(mine, list, 0, "My doubles");
		// For the organiser, the sign button offers to cancel the post, and the state reads as
		// created.
		assertEquals(detail.getString(R.string.find_cancel_post), text(detail, R.id.id_tennis_sign));
		assertEquals(detail.getString(R.string.event_created), text(detail, R.id.id_state));

		// Shared, then left before the share's answer: the share is still counted.
		ActivityController<MyTennisDetailActivity> left = Robolectric.buildActivity(MyTennisDetailActivity.class,
				detail.getIntent()).setup();
		final MyTennisDetailActivity leaving = left.get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "My doubles".equals(text(leaving, R.id.id_title));
			}
		});
		click(leaving, R.id.id_my_tennis);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.id_share_wechat).performClick();
		left.pause().stop().destroy();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return event.shares == 1;
			}
		});

		// Cancelling from the first screen closes it, marks the event cancelled and pays the fee
		// back.
		click(detail, R.id.id_tennis_sign);
		pressInDialog(R.string.confirm);
		waitForToast(detail.getString(R.string.release_success));
		assertTrue(detail.isFinishing());
		assertTrue(event.cancelled);
		assertEquals(50, server.wallet().balance(ann.id), 0);
	}

	@Test
	public void myEventsDetailsShowTheirScreenWhenTheServerCantBeReached() throws Exception {
		// The login is made before the backend stops, so both pages open for a signed-in user with
		// no server to answer.
		loggedIn(server(), "13800000001");
		BackendServer.stop();
		try {
			final MyTennisDetailActivity detail = launch(MyTennisDetailActivity.class,
					new Intent().putExtra("tennisId", "1"));
			final MyOfficialDetailActivity official = launch(MyOfficialDetailActivity.class,
					new Intent().putExtra("officialId", "1"));
			// Both pages must show their content area even though their loads fail.
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return detail.findViewById(R.id.base_content).isShown()
							&& official.findViewById(R.id.base_content).isShown();
				}
			});
		} finally {
			// Restarted in finally, so later tests find the backend running even if this one
			// fails.
			BackendServer.start();
		}
	}

	@Test
	public void participantCancelsAPaidSignUpButNotOnTheDayAndPaysAnUnpaidOne() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "13800000001");
		// Balance 100 at the start: the refund of 50 makes 150, and paying 60 then leaves 90.
		server.wallet().setBalance(me.id, 100);
		UserRecord org = server.register("13900000002", "org", "secret1");
		AmateurEndpoints amateur = server.amateur();
		AmateurEndpoints.Event later = amateur.post(org.id, "Later", "Beijing", "Chaoyang", day(10, 9), day(10, 11), day(9, 9), 50, 4);
		// Starts in two hours, so cancelling it counts as on the day.
		AmateurEndpoints.Event today = amateur.post(org.id, "Today", "Beijing", "Chaoyang",
				AmateurEndpoints.timeFromNow(2), AmateurEndpoints.timeFromNow(3), AmateurEndpoints.timeFromNow(1), 50, 4);
		AmateurEndpoints.Event unpaid = amateur.post(org.id, "Unpaid", "Beijing", "Chaoyang", day(10, 9), day(10, 11), day(9, 9), 30, 4);
		amateur.join(later, me, 0);
		amateur.join(today, me, 0);
		// This sign-up is set to state "3", unpaid; paying it later moves it to "1".
		amateur.join(unpaid, me, 1).state = "3";

		MyTennisActivity mine = openMyEvents();
		ListView list = (ListView) mine.findViewById(R.id.lv_my_invitent_tennis);
		waitForRows(list, 3);
		// All three sign-ups show before any tab is chosen.
		assertEquals(Arrays.asList("Unpaid", "Today", "Later"), rows(list, R.id.id_tv_title));
		// The join tab leaves out the unpaid sign-up.
		click(mine, R.id.id_place_join);
		waitForRows(list, 2);
		assertEquals(Arrays.asList("Today", "Later"), rows(list, R.id.id_tv_title));

		MyTennisDetailActivity detail = open(mine, list, 0, "Today");
		click(detail, R.id.id_tennis_sign);
		pressInDialog(R.string.confirm);
		// Cancelling on the day is refused, and the sign-up stays in state "1".
		waitForToast(detail.getString(R.string.on_the_day_cancel_event));
		assertEquals("1", amateur.signUp(today, me.id).state);

		detail = open(mine, list, 1, "Later");
		assertEquals(detail.getString(R.string.find_paid), text(detail, R.id.id_state));
		click(detail, R.id.id_tennis_sign);
		pressInDialog(R.string.confirm);
		waitForToast(detail.getString(R.string.cancel_success));
		// Cancelling the later one sets state "2" and refunds its 50, so 100 + 50 = 150.
		assertEquals("2", amateur.signUp(later, me.id).state);
		assertEquals(150, server.wallet().balance(me.id), 0);

		// The sign tab lists the unpaid sign-up and today's, without the cancelled one.
		click(mine, R.id.id_my_place_sign);
		final ListView rows = list;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(rows, R.id.id_tv_title).equals(Arrays.asList("Unpaid", "Today"));
			}
		});
		detail = open(mine, list, 0, "Unpaid");
		final MyTennisDetailActivity unpaidDetail = detail;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for the order amount of 60 before paying; 150 − 60 gives the 90 checked at
				// the end.
				return text(unpaidDetail, R.id.id_order_money).startsWith("60");
			}
		});
		// An unpaid sign-up's button offers to pay instead of cancel.
		assertEquals(detail.getString(R.string.find_pay), text(detail, R.id.id_tennis_sign));
		click(detail, R.id.id_tennis_sign);
		PayMethodActivity pay = next(detail, PayMethodActivity.class);
		// Paying with the preselected method takes the amount from the balance.
		click(pay, R.id.id_frag_pay_method_btn);
		waitForNext(pay, PaySuccessActivity.class);
		assertEquals("1", amateur.signUp(unpaid, me.id).state);
		assertEquals(90, server.wallet().balance(me.id), 0);
	}
}
