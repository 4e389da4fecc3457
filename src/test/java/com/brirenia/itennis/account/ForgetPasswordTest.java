/*
 * Drives the password-reset screens end to end against the test backend. The first test goes from
 * the login title bar through the username screen to the code screen. There it gets a wrong code
 * refused, has the code the server last issued accepted, and checks that only the new password
 * then opens the main screen. The second test feeds each screen bad input in the order its checks
 * run. It then shows the server refusing a code that was never sent, and refusing a phone that was
 * never registered.
 */
package com.brirenia.itennis.account;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.type;
import static com.brirenia.itennis.account.RegisterTest.assertToast;
import static com.brirenia.itennis.account.RegisterTest.started;
import static com.brirenia.itennis.account.RegisterTest.text;
import static com.brirenia.itennis.account.RegisterTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.brirenia.itennis.R;
import com.brirenia.itennis.TestSupport;
import com.brirenia.itennis.activity.MainActivity;
import com.brirenia.itennis.activity.login.LoginActivity;
import com.brirenia.itennis.activity.password.FindPwdActivity;
import com.brirenia.itennis.activity.password.ForgetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

	@Test
	public void aCodeFromTheServerSetsANewPasswordThatLogsIn() throws Exception {
		BackendServer server = TestSupport.server();
		server.register("5550123456", "ace_player", "oldpass1");
		// Login opens empty; its title bar's right-hand text is the way into the reset flow.
		LoginActivity login = launch(LoginActivity.class, new Intent());
		click(login, R.id.base_title_right_text);
		ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
		type(forget, R.id.id_frag_forget_userName, "5550123456");
		click(forget, R.id.id_frag_next_btn);
		// started waits because the code screen opens only after the server replies to the send
		// request.
		FindPwdActivity find = started(forget, FindPwdActivity.class);
		assertToast(forget, R.string.find_code_send_phone);

		type(find, R.id.id_frag_findpwd_code, "000000"); // codes run from 100000
		type(find, R.id.id_frag_findpwd_newpwd, "newpass1");
		click(find, R.id.id_frag_sure_btn);
		// A wrong code is judged by the server, so its toast arrives later and must be waited for.
		waitForToast(find, R.string.find_code_wrong);
		// Only the server's last issued code for this phone is accepted; retyping replaces the
		// wrong digits while the new password stays typed.
		type(find, R.id.id_frag_findpwd_code, server.lastCode("5550123456"));
		click(find, R.id.id_frag_sure_btn);
		// Success returns to login with the phone already filled in.
		LoginActivity again = started(find, LoginActivity.class);
		assertEquals("5550123456", text(again, R.id.id_frag_regis_name));

		// The old password must now fail, which shows the reset replaced it.
		type(again, R.id.id_frag_regis_pwd, "oldpass1");
		click(again, R.id.id_bt_login);
		waitForToast(again, R.string.login_pwd_error);
		type(again, R.id.id_frag_regis_pwd, "newpass1");
		click(again, R.id.id_bt_login);
		started(again, MainActivity.class);
	}

	@Test
	public void badAddressesAndUnsentOrMissingCodesAreRefused() throws Exception {
		BackendServer server = TestSupport.server();
		server.register("5550123456", "ace_player", "oldpass1");
		ForgetPasswordActivity forget = launch(ForgetPasswordActivity.class, new Intent());
		// Local checks toast at once on the click, in this order: empty name, then a malformed
		// email (it contains @), then a malformed phone.
		click(forget, R.id.id_frag_next_btn);
		assertToast(forget, R.string.input_userName_hint);
		type(forget, R.id.id_frag_forget_userName, "ann@home");
		click(forget, R.id.id_frag_next_btn);
		assertToast(forget, R.string.find_pwd_rightemail);
		type(forget, R.id.id_frag_forget_userName, "55-50");
		click(forget, R.id.id_frag_next_btn);
		assertToast(forget, R.string.find_pwd_rightphone);

		// Launched directly with the username extra, skipping the send step, so the server holds
		// no code for this phone.
		FindPwdActivity find = launch(FindPwdActivity.class,
				new Intent().putExtra("username", "5550123456"));
		// The code screen checks, in order, a missing code, a missing new password, and then one
		// it rejects ("short"), before "newpass1" passes.
		click(find, R.id.id_frag_sure_btn);
		assertToast(find, R.string.input_code);
		type(find, R.id.id_frag_findpwd_code, "123456");
		click(find, R.id.id_frag_sure_btn);
		assertToast(find, R.string.input_newpwd_hint);
		type(find, R.id.id_frag_findpwd_newpwd, "short");
		click(find, R.id.id_frag_sure_btn);
		assertToast(find, R.string.input_newpwd_hint_eror);
		type(find, R.id.id_frag_findpwd_newpwd, "newpass1");
		click(find, R.id.id_frag_sure_btn);
		// Only input that passes every local check reaches the server, which answers that no code
		// was sent.
		waitForToast(find, R.string.find_code_not_exit);

		// An unregistered phone gets a different server message than a missing code does.
		FindPwdActivity stranger = launch(FindPwdActivity.class,
				new Intent().putExtra("username", "5550999999"));
		type(stranger, R.id.id_frag_findpwd_code, "123456");
		type(stranger, R.id.id_frag_findpwd_newpwd, "newpass1");
		click(stranger, R.id.id_frag_sure_btn);
		waitForToast(stranger, R.string.modify_pwd_not_exit);
		// None of the refused attempts made the server issue a code for the registered phone.
		assertNull(server.lastCode("5550123456"));
	}
}
