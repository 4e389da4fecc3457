/*
 * Registration tests, plus the static helpers that the other account tests import. Step one sends
 * the phone and player name, and the server then holds the record with an empty password. Step two
 * sets the password after the terms box is ticked, opens login with both fields filled in, and the
 * chat account is created afterwards. The refusal test walks every local check in order, then both
 * server refusals: a taken phone and a taken player name. The helpers read a TextView, compare the
 * latest toast, and wait for an activity started after a server reply.
 */
package com.brirenia.itennis.account;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.type;
import static com.brirenia.itennis.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import ab.util.AbMd5;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.TestSupport;
import com.brirenia.itennis.activity.LauchActivity;
import com.brirenia.itennis.activity.WebViewDetailaActivity;
import com.brirenia.itennis.activity.login.LoginActivity;
import com.brirenia.itennis.activity.register.RegisterActivity;
import com.brirenia.itennis.activity.register.RegisterInputPwdActivity;
import com.brirenia.itennis.fragment.register.RegisterFragment;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.UserRecord;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Test
	public void registerWithPhoneAndNumberThenPasswordLeadsToLoginFilledIn() throws Exception {
		final BackendServer server = TestSupport.server();
		// Must run before any launch so that a register screen left over from an earlier test is
		// destroyed first.
		closeOldRegisterPage();
		LauchActivity lauch = launch(LauchActivity.class, new Intent());
		click(lauch, R.id.id_frag_lauch_register);
		RegisterActivity register = next(lauch, RegisterActivity.class);
		type(register, R.id.id_frag_regis_mail, "5550123456");
		// The field regroups the digits as they are typed: ten digits show as 4, 4 and 2 separated
		// by spaces.
		assertEquals("5550 1234 56", text(register, R.id.id_frag_regis_mail));
		type(register, R.id.id_frag_regis_name, "ace_player");
		click(register, R.id.id_frag_next_btn);
		RegisterInputPwdActivity pwd = started(register, RegisterInputPwdActivity.class);
		final UserRecord user = server.user("5550123456");
		assertEquals("ace_player", user.userid);
		// After step one the server already holds the user, with an empty password that step two
		// fills in.
		assertEquals("", user.password);

		// The policy link opens the web page screen; only the URL passed in the target_url extra
		// is checked.
		click(pwd, R.id.id_frag_inputpwd_policy);
		WebViewDetailaActivity terms = next(pwd, WebViewDetailaActivity.class);
		assertEquals("http://www.app.example/wangqiu/back/about/toAbout?type=3",
				terms.getIntent().getStringExtra("target_url"));

		type(pwd, R.id.id_frag_regisinput_pwd, "secret12");
		((CheckBox) pwd.findViewById(R.id.id_frag_inputpwd_agree_policy_cb)).setChecked(true);
		click(pwd, R.id.id_frag_regisinput_btn);
		LoginActivity login = started(pwd, LoginActivity.class);
		assertEquals("5550123456", text(login, R.id.id_frag_regis_name));
		assertEquals("secret12", text(login, R.id.id_frag_regis_pwd));
		// The server stores the MD5 of the password; lower-casing the stored value makes the match
		// independent of hex case.
		assertEquals(AbMd5.MD5("secret12"), server.user("5550123456").password.toLowerCase());
		// The chat account appears after login opens, keyed by the user's id as text, so the test
		// waits for it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.chatAccount(String.valueOf(user.id)) != null;
			}
		});
	}

	@Test
	public void theSamePhoneTwiceAndBadInputAreRefusedWithTheScreensMessages() throws Exception {
		BackendServer server = TestSupport.server();
		server.register("5550123456", "ace_player", "secret12");
		closeOldRegisterPage();
		RegisterActivity register = launch(RegisterActivity.class, new Intent());
		// Local checks run in this order: empty username, malformed email, missing player name,
		// and a player name that starts with a digit.
		click(register, R.id.id_frag_next_btn);
		assertToast(register, R.string.input_userName_hint);
		type(register, R.id.id_frag_regis_mail, "ann@home");
		click(register, R.id.id_frag_next_btn);
		assertToast(register, R.string.find_pwd_rightemail);
		type(register, R.id.id_frag_regis_mail, "5550123456");
		click(register, R.id.id_frag_next_btn);
		assertToast(register, R.string.input_userno);
		type(register, R.id.id_frag_regis_name, "1ace");
		click(register, R.id.id_frag_next_btn);
		assertToast(register, R.string.input_userno_msg);

		// Only valid input reaches the server: first the taken phone is refused, then an email
		// paired with the taken player name is refused for the name.
		type(register, R.id.id_frag_regis_name, "other_player");
		click(register, R.id.id_frag_next_btn);
		waitForToast(register, R.string.emailorphone_alerady);
		type(register, R.id.id_frag_regis_mail, "ann@home.example");
		type(register, R.id.id_frag_regis_name, "ace_player");
		click(register, R.id.id_frag_next_btn);
		waitForToast(register, R.string.username_already);
		// Neither refusal created the email account or started another screen.
		assertNull(server.user("ann@home.example"));
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	/**
	 * RegisterActivity shows one RegisterFragment for the whole process: the host destroys an
	 * earlier register screen before another opens, which Robolectric leaves to the test.
	 */
	static void closeOldRegisterPage() {
		// A non-null activity means the shared fragment is still attached to an earlier register
		// screen.
		Activity old = RegisterFragment.newInstance().getActivity();
		if (old != null) {
			new Instrumentation().callActivityOnDestroy(old);
		}
	}

	/**
	 * Casts to TextView, so the id must name a TextView or a subclass such as EditText; this also
	 * reads typed field values.
	 */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void assertToast(Activity a, int message) {
		// Looks only at the most recent toast, so it suits checks that toast at once on the click.
		assertEquals(a.getString(message), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * For toasts shown after a server reply; it returns as soon as the latest toast matches.
	 */
	public static void waitForToast(final Activity a, final int message) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.getString(message).equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Waits for the app's reply that starts the activity from a, then starts it. */
	public static <T extends Activity> T started(final Activity a, Class<T> cls) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
		// Once an intent is queued on a, next turns it into an activity of cls.
		return next(a, cls);
	}
}
