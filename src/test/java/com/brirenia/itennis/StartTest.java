/*
 * Checks the app's first screens. The welcome screen waits two seconds before opening the start
 * page and is skipped on a later launch. The start page reveals its bar after five seconds and
 * opens the login and register screens, each with its input fields shown.
 */
package com.brirenia.itennis;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.brirenia.itennis.activity.LauchActivity;
import com.brirenia.itennis.activity.WelcomActivity;
import com.brirenia.itennis.activity.login.LoginActivity;
import com.brirenia.itennis.activity.register.RegisterActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstLaunchWelcomesThenOpensTheStartPageAndLaterLaunchesSkipTheWelcome() {
		WelcomActivity welcome = launch(WelcomActivity.class, new Intent());
		assertFalse(welcome.isFinishing());
		// Nothing is started before the looper's clock moves.
		assertEquals(null, shadowOf(welcome).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNotNull(next(welcome, LauchActivity.class));
		assertTrue(welcome.isFinishing());

		// Launched again in the same test, the screen finishes at once and starts the start page
		// without waiting.
		WelcomActivity again = launch(WelcomActivity.class, new Intent());
		assertTrue(again.isFinishing());
		assertNotNull(next(again, LauchActivity.class));
	}

	@Test
	public void startPageShowsItsBarAfterFiveSecondsAndOpensLoginAndRegister() {
		LauchActivity lauch = launch(LauchActivity.class, new Intent());
		View bar = lauch.findViewById(R.id.id_frag_lauch_pf);
		// The bar is hidden at first and shown only once 5 s of looper time have passed.
		assertEquals(View.GONE, bar.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(View.VISIBLE, bar.getVisibility());

		click(lauch, R.id.id_frag_lauch_login);
		LoginActivity login = next(lauch, LoginActivity.class);
		assertTrue(login.findViewById(R.id.id_frag_regis_name).isShown());
		assertTrue(login.findViewById(R.id.id_frag_regis_pwd).isShown());

		// Both clicks go to the same start page; the earlier next call consumed the login intent,
		// so this one sees the register intent.
		click(lauch, R.id.id_frag_lauch_register);
		RegisterActivity register = next(lauch, RegisterActivity.class);
		assertTrue(register.findViewById(R.id.id_frag_regis_name).isShown());
		assertTrue(register.findViewById(R.id.id_frag_next_btn).isShown());

		// Recreated, as after a rotation, a screen holds its one fragment, not the old one under a new one.
		LoginActivity turned = Robolectric.buildActivity(LoginActivity.class).setup().recreate().get();
		assertEquals(1, ((ViewGroup) turned.findViewById(R.id.main_activity_layout)).getChildCount());
	}
}
