/*
 * Wallet tests: the balance on the account screen, and an Alipay withdrawal through the method,
 * account-number and amount screens. The server wallet is seeded with topUp before any screen
 * opens. Shown balances load asynchronously, so waitForText waits for them. The withdrawal test
 * first hits the local refusals: missing account, missing name, and an amount above the balance.
 * It then sends a valid amount, checks the server debit and its record in fen, and reopens the
 * account screen to see the new balance.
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
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.MainActivity;
import com.brirenia.itennis.activity.account.AccountActivity;
import com.brirenia.itennis.activity.account.WithdrawalActivity;
import com.brirenia.itennis.activity.account.WithdrawalMethodActivity;
import com.brirenia.itennis.activity.account.WithdrawalNumberActivity;
import com.brirenia.itennis.activity.account.WithdrawalSuccessActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.UserRecord;
import server.WalletEndpoints;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	@Test
	public void mineShowsMyBalance() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "13800000001");
		// Seeding before launch lets the screen's first load see the money.
		server.wallet().topUp(me.id, 25.5, "pay_wechat");
		MainActivity main = launch(MainActivity.class, new Intent());
		click(main, R.id.id_main_tab_mine);
		click(main, R.id.id_mine_account);
		AccountActivity account = next(main, AccountActivity.class);
		// The balance shows a yuan sign and one decimal: 25.5 gives "￥25.5", and 100 gives
		// "￥100.0".
		waitForText(account, R.id.id_frag_account_tv, "￥25.5");
	}

	@Test
	public void withdrawToAlipayWithinTheBalance() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "13800000005");
		server.wallet().topUp(me.id, 100, "pay_alipay");
		AccountActivity account = launch(AccountActivity.class, new Intent());
		waitForText(account, R.id.id_frag_account_tv, "￥100.0");
		click(account, R.id.id_frag_account_withdraw);
		WithdrawalMethodActivity method = next(account, WithdrawalMethodActivity.class);
		// Goes on with the method screen's default choice, which leads to the Alipay account and
		// name fields.
		click(method, R.id.id_frag_withdawal_next);
		WithdrawalNumberActivity number = next(method, WithdrawalNumberActivity.class);
		// The account is checked before the name, each with its own prompt.
		click(number, R.id.id_frag_wd_btn);
		assertEquals(number.getString(R.string.input_alipay_account), ShadowToast.getTextOfLatestToast());
		type(number, R.id.id_frag_withdraw_account, "li.lei@example.com");
		click(number, R.id.id_frag_wd_btn);
		assertEquals(number.getString(R.string.input_alipay_username), ShadowToast.getTextOfLatestToast());
		type(number, R.id.id_frag_withdraw_name, "Li Lei");
		click(number, R.id.id_frag_wd_btn);
		WithdrawalActivity withdrawal = next(number, WithdrawalActivity.class);
		// The remaining balance shows at once on this screen, without waiting.
		assertEquals("￥100.0", text(withdrawal, R.id.id_frag_withdraw_last));

		// 100.5 exceeds the 100.0 balance and is refused locally; the server balance stays at 100.
		type(withdrawal, R.id.id_frag_withdraw_money, "100.5");
		click(withdrawal, R.id.id_frag_withdrawal_btn);
		assertEquals(withdrawal.getString(R.string.exced_maxamount), ShadowToast.getTextOfLatestToast());
		assertEquals(100.0, server.wallet().balance(me.id), 0);

		type(withdrawal, R.id.id_frag_withdraw_money, "30");
		click(withdrawal, R.id.id_frag_withdrawal_btn);
		// The Callable captures withdrawal, so that variable must not be reassigned.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(withdrawal).peekNextStartedActivity() != null;
			}
		});
		WithdrawalSuccessActivity success = next(withdrawal, WithdrawalSuccessActivity.class);
		assertEquals("30.0" + success.getString(R.string.event_yuan), text(success, R.id.id_frag_withdraw_succ_money));
		assertEquals(70.0, server.wallet().balance(me.id), 0);
		// Record 0 is this withdrawal: its content names the account and holder, and its amount is
		// negative fen, so 30 yuan gives -3000.
		WalletEndpoints.AccountRecord record = server.wallet().records(me.id).get(0);
		assertEquals("To Alipay li.lei@example.com (Li Lei)", record.content);
		assertEquals(-3000, record.priceFen);

		// Finishing and relaunching forces a fresh load, which must read 100 − 30 = 70 from the
		// server.
		account.finish();
		account = launch(AccountActivity.class, new Intent());
		waitForText(account, R.id.id_frag_account_tv, "￥70.0");
	}

	private static void waitForText(final Activity a, final int id, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(a, id));
			}
		});
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
