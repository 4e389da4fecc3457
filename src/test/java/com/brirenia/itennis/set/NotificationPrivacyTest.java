/*
 * Checks that the notification switches and privacy choices made in settings reach the user's
 * server record and are shown again when the screen reopens. The notification test treats a
 * checked box as the sign that the stored values have loaded, and then waits so that the first
 * replies can arrive. The privacy test picks each choice through the row's popup window and reads
 * the rows back through MyPersonalMsgItemView. Each reopening starts a new activity from the
 * settings screen, so the shown values have to come from the server, not from the earlier screen.
 */
package com.brirenia.itennis.set;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.TestSupport.waitFor;
import static com.brirenia.itennis.set.SetSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.set.MsgRemindActivity;
import com.brirenia.itennis.activity.set.PrivacysettingsActivity;
import com.brirenia.itennis.activity.set.SetActivity;
import com.brirenia.itennis.widget.MyPersonalMsgItemView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import server.UserRecord;

@RunWith(RobolectricTestRunner.class)
public class NotificationPrivacyTest {

	@Test
	public void notificationSwitchesAreStoredAndReadBackWhenTheScreenOpensAgain() throws Exception {
		BackendServer server = server();
		final UserRecord me = loggedIn(server, "5550001");
		SetActivity set = launch(SetActivity.class, new Intent());
		click(set, R.id.id_frag_message_remind);
		final MsgRemindActivity remind = next(set, MsgRemindActivity.class);
		// The message-notification box turns checked only once the stored settings are loaded, so
		// this wait marks the end of loading.
		waitFor(checked(remind, R.id.id_frag_msg_message_notification_rb));
		// The loaded values that differ from the unchecked boxes are sent back at once; let those answers come.
		settle(500);

		// Unchecking comments and new fans should each send an update to the server.
		click(remind, R.id.id_frag_msg_comments_rb);
		click(remind, R.id.id_frag_msg_focus_on_rb);
		// The record is read on another thread while the updates arrive, so the test polls it
		// until both flags are off.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !me.comment && !me.fans;
			}
		});
		// The switches left alone stay on, which shows that only the tapped ones were changed.
		assertTrue(me.messageNotice && me.likes);

		click(set, R.id.id_frag_message_remind);
		MsgRemindActivity again = next(set, MsgRemindActivity.class);
		// The thumb-up box comes back checked, which marks the reopened screen as loaded.
		waitFor(checked(again, R.id.id_frag_msg_thumb_up_rb));
		assertTrue(box(again, R.id.id_frag_msg_message_notification_rb).isChecked());
		assertFalse(box(again, R.id.id_frag_msg_comments_rb).isChecked());
		assertFalse(box(again, R.id.id_frag_msg_focus_on_rb).isChecked());
	}

	@Test
	public void privacyChoicesAreStoredAndShownOnReopening() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "5550001");
		SetActivity set = launch(SetActivity.class, new Intent());
		click(set, R.id.id_frag_privacy_settings);
		PrivacysettingsActivity privacy = next(set, PrivacysettingsActivity.class);
		// Before any change, who-can-see-my-info reads "everyone can see", the value a new user
		// starts with.
		waitFor(shows(privacy, R.id.id_frag_whocan_meinfo, R.string.privaty_settings_everyone_cansee));

		choose(privacy, R.id.id_frag_set_privacy_local, R.id.main_pop_privacy_relayout_rb_close,
				R.string.privatty_settings_close);
		choose(privacy, R.id.id_frag_set_whocan_addfriend, R.id.id_pop_no_add, R.string.privaty_settings_no);
		choose(privacy, R.id.id_frag_whocan_meinfo, R.id.id_pop_mydata_friends,
				R.string.privaty_settings_friends_cansee);
		// Closing location sharing gives false, and "no one can add" and "friends can see" are
		// both stored as 2 in their own fields.
		assertFalse(me.position);
		assertEquals(2, me.whoCanAddFriend);
		assertEquals(2, me.whoCanSeeMyInfo);

		click(set, R.id.id_frag_privacy_settings);
		PrivacysettingsActivity again = next(set, PrivacysettingsActivity.class);
		// The reopened screen has to fetch the values again, so it waits for the last one set
		// before reading the other two rows.
		waitFor(shows(again, R.id.id_frag_whocan_meinfo, R.string.privaty_settings_friends_cansee));
		assertEquals(text(again, R.string.privatty_settings_close), row(again, R.id.id_frag_set_privacy_local));
		assertEquals(text(again, R.string.privaty_settings_no), row(again, R.id.id_frag_set_whocan_addfriend));
	}

	/** Opens the row's popup, picks the radio and waits for the popup to close with the row showing the choice. */
	private static void choose(PrivacysettingsActivity a, int rowId, int radioId, int shownId) throws Exception {
		// Tapping the row opens a PopupWindow; the application's shadow gives back the latest one
		// shown.
		click(a, rowId);
		final PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The radio is found in the popup's own content view, not in the activity.
		popup.getContentView().findViewById(radioId).performClick();
		// The row text changes only after the choice is handled, so the test waits for that before
		// checking that the popup has closed.
		waitFor(shows(a, rowId, shownId));
		assertFalse(popup.isShowing());
	}

	private static CheckBox box(MsgRemindActivity a, int id) {
		return (CheckBox) a.findViewById(id);
	}

	/**
	 * Returns the check as a Callable, so waitFor can poll it until the box is checked.
	 */
	private static Callable<Boolean> checked(final MsgRemindActivity a, final int id) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return box(a, id).isChecked();
			}
		};
	}

	private static String row(PrivacysettingsActivity a, int id) {
		return ((MyPersonalMsgItemView) a.findViewById(id)).getPersonalText();
	}

	private static String text(PrivacysettingsActivity a, int id) {
		return a.getResources().getString(id);
	}

	/**
	 * True once the row shows the given string resource; used as a waitFor condition.
	 */
	private static Callable<Boolean> shows(final PrivacysettingsActivity a, final int rowId, final int textId) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text(a, textId).equals(row(a, rowId));
			}
		};
	}
}
