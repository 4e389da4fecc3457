/*
 * Covers signing in with phone and password, and through third-party platforms, against the test
 * backend. Password login must open main, finish the login screen, store the server's user locally
 * and mark the server record logged in. Empty fields and bad credentials must show the matching
 * toast, start nothing and store nothing. The platform tests stub accounts in Platform. They check
 * that the first sign-in per platform creates a server account, that a repeat reuses it, and that
 * with no platform account nothing happens.
 */
package com.brirenia.itennis.account;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.type;
import static com.brirenia.itennis.account.RegisterTest.assertToast;
import static com.brirenia.itennis.account.RegisterTest.started;
import static com.brirenia.itennis.account.RegisterTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import com.brirenia.itennis.R;
import com.brirenia.itennis.TestSupport;
import com.brirenia.itennis.activity.LauchActivity;
import com.brirenia.itennis.activity.MainActivity;
import com.brirenia.itennis.activity.login.LoginActivity;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import server.UserRecord;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void logInWithPhoneAndPasswordOpensMainAndStoresTheUser() throws Exception {
		BackendServer server = TestSupport.server();
		UserRecord record = server.register("5550123456", "ace_player", "secret12");
		LauchActivity lauch = launch(LauchActivity.class, new Intent());
		click(lauch, R.id.id_frag_lauch_login);
		LoginActivity login = next(lauch, LoginActivity.class);
		type(login, R.id.id_frag_regis_name, "5550123456");
		type(login, R.id.id_frag_regis_pwd, "secret12");
		click(login, R.id.id_bt_login);
		// Main starts only after the server answers, hence started rather than next.
		started(login, MainActivity.class);
		assertTrue(login.isFinishing());
		User user = UserDao.getInstance(RuntimeEnvironment.getApplication()).getUser();
		// The stored id is the server record's id, while userid holds the chosen player name.
		assertEquals(record.id, user.getId());
		assertEquals("ace_player", user.getUserid());
		assertTrue(server.user("5550123456").loggedIn);
	}

	@Test
	public void emptyFieldsUnknownUserAndWrongPasswordGiveTheScreensMessages() throws Exception {
		BackendServer server = TestSupport.server();
		server.register("5550123456", "ace_player", "secret12");
		LoginActivity login = launch(LoginActivity.class, new Intent());
		// The phone is checked before the password, so the first empty click reports the phone.
		click(login, R.id.id_bt_login);
		assertToast(login, R.string.input_phone_hint);
		type(login, R.id.id_frag_regis_name, "5550123456");
		click(login, R.id.id_bt_login);
		assertToast(login, R.string.input_pwd_hint);
		// Credential errors come back from the server, so these toasts are waited for.
		type(login, R.id.id_frag_regis_pwd, "wrong12");
		click(login, R.id.id_bt_login);
		waitForToast(login, R.string.login_pwd_error);
		// The password field keeps its wrong value; only the phone changes, now to one with no
		// account.
		type(login, R.id.id_frag_regis_name, "5550999999");
		click(login, R.id.id_bt_login);
		waitForToast(login, R.string.login_user_noexist);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(UserDao.getInstance(RuntimeEnvironment.getApplication()).getUser());
	}

	@Test
	public void facebookAndWechatSignInMakeTheAccountOnceAndOpenMain() throws Exception {
		BackendServer server = TestSupport.server();
		// Clears any stubbed platform accounts left by other tests before setting this test's two.
		Platform.resetForTest();
		Platform.setAccount(Facebook.NAME, "fb-77", "Ann Fb", "http://fb.example/ann.png", "f");
		Platform.setAccount(Wechat.NAME, "wx-88", "Bo Wx", "", "m");
		// Facebook appears twice: the third sign-in must reuse the account the first one created.
		String[] names = { "Ann Fb", "Bo Wx", "Ann Fb" };
		int[] buttons = { R.id.id_bt_facebook, R.id.id_bt_weichat, R.id.id_bt_facebook };
		long firstId = 0;
		for (int i = 0; i < buttons.length; i++) {
			// Resets the UserDao singleton before each round so no state from the previous sign-in
			// carries over.
			UserDao.instance = null;
			LoginActivity login = launch(LoginActivity.class, new Intent());
			click(login, buttons[i]);
			started(login, MainActivity.class);
			User user = UserDao.getInstance(RuntimeEnvironment.getApplication()).getUser();
			assertEquals(names[i], user.getName());
			if (i == 0) {
				firstId = user.getId();
				// A new account takes its head photo from the platform account's picture.
				assertEquals("http://fb.example/ann.png", server.userById(firstId).headPhoto);
			} else if (i == 2) {
				assertEquals(firstId, user.getId());
			}
		}
		// Accounts get consecutive ids: if Facebook's is 10001, WeChat's is 10002, and 10003 must
		// not exist, which proves the repeat made nothing.
		assertEquals("type_wechat", server.userById(firstId + 1).platform);
		assertNull(server.userById(firstId + 2));
	}

	@Test
	public void withNoPlatformAccountTheScreenStaysAndNothingIsMade() throws Exception {
		BackendServer server = TestSupport.server();
		Platform.resetForTest();
		LoginActivity login = launch(LoginActivity.class, new Intent());
		click(login, R.id.id_bt_weichat);
		// A real sleep lets any background sign-in attempt run before the looper is idled;
		// afterwards nothing may have started.
		Thread.sleep(300);
		TestSupport.idle();
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(server.userById(10001));
		assertNull(UserDao.getInstance(RuntimeEnvironment.getApplication()).getUser());
	}
}
