/*
 * The four tabs of MainActivity and the Posts badge are tested: each tab click shows its own views
 * and hides the others. A MsgEventBean of type "3" posted on the default EventBus raises the Posts
 * tab badge. The Posts tab's near count shows the same number, and opening the near feed hides the
 * badge again.
 */
package com.brirenia.itennis.mine;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.idle;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.MainActivity;
import com.brirenia.itennis.bean.MsgEventBean;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void theFourTabsSwitchAndThePostsBadgeCountsNewPosts() throws Exception {
		// A logged-in user is set up before launching, so the main screen opens for that user.
		loggedIn(server(), "13800000001");

		final MainActivity main = launch(MainActivity.class, new Intent());
		assertTrue(main.findViewById(R.id.id_find_place).isShown());

		click(main, R.id.id_main_tab_news);
		assertFalse(main.findViewById(R.id.id_find_place).isShown());
		assertTrue(main.findViewById(R.id.id_relative_comment).isShown());

		click(main, R.id.id_main_tab_mine);
		assertTrue(main.findViewById(R.id.id_mine_set).isShown());
		assertFalse(main.findViewById(R.id.id_relative_personal).isShown());

		// A new post nearby (as the push brings it) counts on the Posts tab until its feed is looked at.
		TextView posts = (TextView) main.findViewById(R.id.id_main_tab_dynamic_count);
		// The badge starts hidden when there are no new posts.
		assertEquals(View.GONE, posts.getVisibility());
		MsgEventBean event = new MsgEventBean();
		event.setMsgType("3");
		EventBus.getDefault().post(event);
		// idle lets the posted event be handled before the badge is read.
		idle();
		assertEquals("1", posts.getText().toString());
		click(main, R.id.id_main_tab_dynamic);
		assertTrue(main.findViewById(R.id.id_frag_dynamic_search).isShown());
		// Opening the Posts tab shows the count on its near entry.
		assertEquals("1", ((TextView) main.findViewById(R.id.id_frag_dynamic_nearcount)).getText().toString());
		click(main, R.id.id_frag_dynamic_near);
		// Tapping the near feed clears the badge, so a later post starts counting again from an
		// empty badge.
		assertEquals(View.GONE, posts.getVisibility());

		click(main, R.id.id_main_tab_find);
		assertTrue(main.findViewById(R.id.id_find_place).isShown());
	}
}
