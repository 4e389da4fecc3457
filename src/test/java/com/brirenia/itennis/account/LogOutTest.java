/*
 * Checks the two ways a session ends. The first test logs out from Settings and confirms the
 * dialog. It waits until the server record shows the user signed out, then expects login to open,
 * the stored user to be cleared and both earlier screens to finish. The second test connects the
 * chat client and has the server log the same chat account in elsewhere. The relogin screen must
 * then clear the stored user and, once its dialog is confirmed, open login with the phone filled
 * in.
 */
package com.brirenia.itennis.account;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.pressInDialog;
import static com.brirenia.itennis.TestSupport.waitFor;
import static com.brirenia.itennis.account.RegisterTest.started;
import static com.brirenia.itennis.account.RegisterTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brirenia.itennis.R;
import com.brirenia.itennis.TestSupport;
import com.brirenia.itennis.activity.MainActivity;
import com.brirenia.itennis.activity.UserLogOutActivity;
import com.brirenia.itennis.activity.login.LoginActivity;
import com.brirenia.itennis.activity.set.SetActivity;
import com.brirenia.itennis.dao.UserDao;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import server.UserRecord;

@RunWith(RobolectricTestRunner.class)
public class LogOutTest {

	@Test
	public void logOutFromSettingsSignsOutOnTheServerAndReturnsToLogin() throws Exception {
		BackendServer server = TestSupport.server();
		// final because the anonymous Callable below reads the record's loggedIn flag.
		final UserRecord me = loggedIn(server, "5550123456");
		MainActivity main = launch(MainActivity.class, new Intent());
		click(main, R.id.id_main_tab_mine);
		click(main, R.id.id_mine_set);
		SetActivity set = next(main, SetActivity.class);
		click(set, R.id.id_frag_setting_exit);
		pressInDialog(set.getString(R.string.confirm));
		// The sign-out request is asynchronous; waiting on the server record rather than on a
		// screen proves the request arrived.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !me.loggedIn;
			}
		});
		// Runs main-looper work posted up to one second ahead, so the delayed start of login
		// happens before next looks for it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		next(set, LoginActivity.class);
		assertNull(UserDao.getInstance(RuntimeEnvironment.getApplication()).getUser());
		assertTrue(set.isFinishing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void signedInElsewhereTheReloginScreenOpensLoginWithThePhone() throws Exception {
		final BackendServer server = TestSupport.server();
		UserRecord me = loggedIn(server, "5550123456");
		// A one-element array lets the listener's callback set a flag that the test can read.
		final boolean[] connected = new boolean[1];
		EMConnectionListener listener = new EMConnectionListener() {
			public void onConnected() {
				connected[0] = true;
			}

			public void onDisconnected(int error) {
			}
		};
		// The chat client is initialised before a listener is added; the listener only reports the
		// connection made once main launches.
		EMChat.getInstance().init(RuntimeEnvironment.getApplication());
		EMChatManager.getInstance().addConnectionListener(listener);
		MainActivity main = launch(MainActivity.class, new Intent());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return connected[0];
			}
		});
		// Once the connection is seen the listener has done its job, so only the app's own
		// handling reacts to the disconnect that follows.
		EMChatManager.getInstance().removeConnectionListener(listener);
		// The chat account is keyed by the user's numeric id as text; logging it in elsewhere
		// drops this client's connection.
		server.loginChatElsewhere(String.valueOf(me.id));
		UserLogOutActivity relogin = started(main, UserLogOutActivity.class);
		// The stored user is cleared before the dialog is answered.
		assertNull(UserDao.getInstance(RuntimeEnvironment.getApplication()).getUser());
		// The button is matched by the label it shows, not by a resource id.
		pressInDialog("确定");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		LoginActivity login = next(relogin, LoginActivity.class);
		assertEquals("5550123456", text(login, R.id.id_frag_regis_name));
		assertTrue(relogin.isFinishing());
	}
}
