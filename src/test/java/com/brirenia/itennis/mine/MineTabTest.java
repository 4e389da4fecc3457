/*
 * Checks the Mine tab of the main screen against a fake backend: its counters and identity labels
 * must come from the server's records, and each menu row must start its own activity. The test
 * seeds one follower, two amateur events and one official event, opens the tab, then clicks the
 * rows in order, pairing the rows and areas arrays by index.
 */
package com.brirenia.itennis.mine;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.MainActivity;
import com.brirenia.itennis.activity.account.AccountActivity;
import com.brirenia.itennis.activity.dynamic.MydynamicActivity;
import com.brirenia.itennis.activity.myfriend.MyFriendActivity;
import com.brirenia.itennis.activity.mytennis.MyOfficialReleaseActivity;
import com.brirenia.itennis.activity.mytennis.MyPlaceActivity;
import com.brirenia.itennis.activity.mytennis.MyTennisActivity;
import com.brirenia.itennis.activity.personalmsg.PersonalUpdateActivity;
import com.brirenia.itennis.activity.set.SetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;
import server.UserRecord;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

	@Test
	public void mineShowsMyNameNumberAndCountersAndEachRowOpensItsArea() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "13800000001");
		UserRecord ann = server.register("13800000002", "ann", "secret1");
		// Ann following me is the only seeded follower, which is why the fans counter must read 1.
		ann.follows.add(me.id);
		// Two amateur events give aboutball 2 and one official event gives official release 1;
		// nothing seeds venue bookings, so that counter must show 0.
		me.amateurEvents.add(5L);
		me.amateurEvents.add(6L);
		me.officialEvents.add(7L);

		MainActivity main = launch(MainActivity.class, new Intent());
		click(main, R.id.id_main_tab_mine);
		TextView fans = (TextView) main.findViewById(R.id.id_frag_mine_fans);
		// Only the fans counter is waited for; the other labels are read at once, so the screen
		// must fill them no later than fans.
		waitFor(() -> "1".equals(fans.getText().toString()));
		assertEquals("2", text(main, R.id.id_frag_mine_aboutball));
		assertEquals("1", text(main, R.id.id_frag_mine_officia_release));
		assertEquals("0", text(main, R.id.id_frag_mine_venue_booking));
		assertEquals("13800000001", text(main, R.id.id_frag_mine_name));
		assertEquals("u13800000001", text(main, R.id.id_frag_mine_userno));

		// rows and areas must keep the same length and order, because row i is expected to open
		// areas[i].
		int[] rows = { R.id.id_mine_frame_personalmsg, R.id.id_my_place, R.id.id_my_tennis,
				R.id.id_my_official, R.id.id_mine_dynamic, R.id.id_mine_myfriend, R.id.id_mine_account,
				R.id.id_mine_set };
		Class<?>[] areas = { PersonalUpdateActivity.class, MyPlaceActivity.class, MyTennisActivity.class,
				MyOfficialReleaseActivity.class, MydynamicActivity.class, MyFriendActivity.class,
				AccountActivity.class, SetActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(main, rows[i]);
			// getNextStartedActivity consumes the recorded intent, so each click is checked only
			// against what it started; a row starting nothing gives null and fails on
			// getComponent.
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(areas[i].getName(), started.getComponent().getClassName());
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
