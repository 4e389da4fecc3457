/*
 * Top-up tests for both payment routes, run against the test backend and stubbed Alipay and WeChat
 * SDKs. orderTopUp walks from the wallet through the amount screen to the method screen. Each test
 * first confirms with its stub unpaid and checks the order exists on the server unpaid, with the
 * balance untouched. It then sets the stub paid, confirms again, and expects the success screen,
 * the order marked paid with that method, and the balance credited once. The WeChat route also
 * goes through a server unified order and the pay entry screen that payEntry opens by hand.
 */
package com.brirenia.itennis.account;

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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.account.AccountActivity;
import com.brirenia.itennis.activity.account.TopUpActivity;
import com.brirenia.itennis.activity.account.TopUpMehthodActivity;
import com.brirenia.itennis.activity.account.TopUpSuccessActivity;
import com.brirenia.itennis.wxapi.WXPayEntryActivity;
import com.join.alipayjoin.Fiap;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.UserRecord;
import server.WeChatPayServer;

@RunWith(RobolectricTestRunner.class)
public class TopUpTest {

	@After
	public void unpaid() {
		// Both SDK stubs keep static requests and a paid flag, so they are cleared after every
		// test to keep a paid state from leaking.
		Fiap.resetForTest();
		WXAPIFactory.resetForTest();
	}

	@Test
	public void alipayTopUpIsCreditedOnlyOncePaid() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "13800000002");
		TopUpMehthodActivity method = orderTopUp("50");

		click(method, R.id.id_frag_topupconfirm_btn);
		// Unpaid, the confirm shows a toast and starts nothing, but the request was still sent
		// with an order number and price.
		assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(method).peekNextStartedActivity());
		String orderNo = Fiap.getRequestsForTest().get(0).orderNo;
		// The price reaches the SDK as the amount in double form, so "50" becomes "50.0".
		assertEquals("50.0", Fiap.getRequestsForTest().get(0).price);
		assertNull(server.wallet().order(orderNo).paidWith);
		assertEquals(0.0, server.wallet().balance(me.id), 0);

		Fiap.setPaidForTest(true);
		click(method, R.id.id_frag_topupconfirm_btn);
		TopUpSuccessActivity success = started(method, TopUpSuccessActivity.class);
		assertEquals("pay_alipay", server.wallet().order(orderNo).paidWith);
		assertEquals(50.0, server.wallet().balance(me.id), 0);
		String yuan = success.getString(R.string.event_yuan);
		assertEquals("50.0" + yuan, text(success, R.id.id_frag_top_success_amount));
		// The amount is shown at once, but the total is loaded from the server afterwards and must
		// be waited for.
		waitForText(success, R.id.id_frag_top_success_total, "50.0" + yuan);
	}

	@Test
	public void weChatTopUpGoesThroughTheUnifiedOrderAndThePayEntryScreen() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "13800000003");
		TopUpMehthodActivity method = orderTopUp("20.5");
		// Switches away from the default method, which the Alipay test shows is Alipay.
		click(method, R.id.id_frag_topup_wx_linear);

		click(method, R.id.id_frag_topupconfirm_btn);
		// Even unpaid, the WeChat route answers through the pay entry screen, so it is opened each
		// time.
		payEntry();
		WeChatPayServer.UnifiedOrder order = server.weChatPay().unifiedOrders().get(0);
		// The fee is in fen: 20.5 yuan × 100 = 2050.
		assertEquals(2050, order.totalFee);
		// The request sent to WeChat carries the prepay id the server issued for that unified
		// order.
		assertEquals(order.prepayId, ((PayReq) WXAPIFactory.getSentRequestsForTest().get(0)).prepayId);
		assertNull(shadowOf(method).peekNextStartedActivity());
		assertNull(server.wallet().order(order.outTradeNo).paidWith);

		WXAPIFactory.setPaidForTest(true);
		click(method, R.id.id_frag_topupconfirm_btn);
		// The second confirm sends a new request, whose pay entry screen must be opened again.
		payEntry();
		TopUpSuccessActivity success = started(method, TopUpSuccessActivity.class);
		assertEquals("pay_wechat", server.wallet().order(order.outTradeNo).paidWith);
		assertEquals(20.5, server.wallet().balance(me.id), 0);
		waitForText(success, R.id.id_frag_top_success_total, "20.5" + success.getString(R.string.event_yuan));
		// After the paid round, no showing dialog reports a failed payment.
		assertFalse(shownDialogSays(method.getString(R.string.pay_failed)));
	}

	/** From the wallet: the amount screen (an empty amount and a lone point refused), then the order made on the server. */
	private static TopUpMehthodActivity orderTopUp(String amount) throws Exception {
		AccountActivity account = launch(AccountActivity.class, new Intent());
		click(account, R.id.id_frag_account_topup);
		TopUpActivity topUp = next(account, TopUpActivity.class);
		click(topUp, R.id.id_frag_topup_btn);
		assertEquals(topUp.getString(R.string.input_amount), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		type(topUp, R.id.id_frag_topup_account, ".");
		click(topUp, R.id.id_frag_topup_btn);
		assertEquals(topUp.getString(R.string.input_amount), ShadowToast.getTextOfLatestToast());
		type(topUp, R.id.id_frag_topup_account, amount);
		click(topUp, R.id.id_frag_topup_btn);
		TopUpMehthodActivity method = started(topUp, TopUpMehthodActivity.class);
		// The amount screen finishes once the method screen opens.
		assertTrue(topUp.isFinishing());
		return method;
	}

	/** Opens the pay entry screen as WeChat does once the pay request is answered. */
	private static void payEntry() throws Exception {
		// The pay entry intent is started from the application, so the application's queue is
		// watched rather than an activity's.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		// getNextStartedActivity takes the queued intent off the queue and launches the entry
		// screen with it.
		launch(WXPayEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private static <T extends Activity> T started(final Activity from, Class<T> cls) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return next(from, cls);
	}

	private static void waitForText(final Activity a, final int id, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(a, id));
			}
		});
	}

	private static boolean shownDialogSays(String text) {
		// Goes over every dialog Robolectric recorded and skips those no longer showing.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && says(dialog.getWindow().getDecorView(), text)) {
				return true;
			}
		}
		return false;
	}

	private static boolean says(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		// The loop re-checks that the view is a ViewGroup on each pass, so a plain view ends the
		// search at once.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (says(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
