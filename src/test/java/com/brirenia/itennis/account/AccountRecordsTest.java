/*
 * Runs the account records screen against the backend replacement. A logged-in user with eleven
 * top-ups sees a first page of ten, newest first, and loads the eleventh by pulling up. A second
 * pull shows the all-loaded toast. In edit mode, a deleted record must vanish from both the list
 * and the server. The helpers drive the pull gesture with raw touch events and advance the looper
 * clock so that the list lays out its rows.
 */
package com.brirenia.itennis.account;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.server;
import static com.brirenia.itennis.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.account.AccountActivity;
import com.brirenia.itennis.activity.account.AccountDetailsActivity;
import com.brirenia.itennis.bean.MyAccountBalanceDetailsData;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.UserRecord;
import server.WalletEndpoints;

@RunWith(RobolectricTestRunner.class)
public class AccountRecordsTest {

	@Test
	public void recordsArePagedAndDeletedInEditMode() throws Exception {
		BackendServer server = server();
		UserRecord me = loggedIn(server, "13800000004");
		// Amounts 1 to 11, so the newest record is worth 11 and the oldest 1.
		for (int i = 1; i <= 11; i++) {
			server.wallet().topUp(me.id, i, "pay_alipay");
		}
		AccountActivity account = launch(AccountActivity.class, new Intent());
		// On the account screen this button opens the details screen; on the details screen the
		// same id toggles edit mode.
		click(account, R.id.id_frag_setuserno_save);
		AccountDetailsActivity details = next(account, AccountDetailsActivity.class);
		ListView list = (ListView) details.findViewById(R.id.frag_account_details_lv);
		waitForRows(list, 10);
		layout();
		View first = list.getChildAt(0);
		// The top row is the last top-up, shown as CNY 11.0.
		assertEquals("Top-up", text(first, R.id.item_account_details_title));
		assertEquals("Alipay", text(first, R.id.item_account_details_content));
		assertEquals("CNY 11.0", text(first, R.id.item_account_details_money));

		pullUp(details, list);
		waitForRows(list, 11);
		// The row loaded by the pull is the oldest one, worth 1.
		assertEquals(1.0, ((MyAccountBalanceDetailsData) list.getItemAtPosition(10)).getPrice(), 0);
		pullUp(details, list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals(details.getString(R.string.all_load), ShadowToast.getTextOfLatestToast());
		// The empty second page adds nothing, leaving 11 rows.
		assertEquals(11, list.getCount());

		click(details, R.id.id_frag_setuserno_save);
		assertEquals(details.getString(R.string.account_ok), text(details.getWindow().getDecorView(), R.id.id_frag_setuserno_save));
		layout();
		View delete = list.getChildAt(0).findViewById(R.id.item_account_details_deleted);
		assertEquals(View.VISIBLE, delete.getVisibility());
		// The record behind the first visible row, whose delete button is pressed next.
		long id = ((MyAccountBalanceDetailsData) list.getItemAtPosition(list.getFirstVisiblePosition())).getId();
		delete.performClick();
		waitForRows(list, 10);
		// The server count confirms the delete was sent, and the loop checks that it was this
		// record that went.
		assertEquals(10, server.wallet().records(me.id).size());
		for (WalletEndpoints.AccountRecord record : server.wallet().records(me.id)) {
			if (record.id == id) {
				throw new AssertionError("record " + id + " still on the server");
			}
		}
	}

	/** Scrolls to the end of the list and pulls it up past the trigger distance. */
	private static void pullUp(AccountDetailsActivity details, ListView list) {
		// Selecting the last row scrolls the list to its end before the drag starts.
		list.setSelection(list.getCount() - 1);
		layout();
		View layout = details.findViewById(R.id.frag_account_details_sr);
		long t = SystemClock.uptimeMillis();
		float x = layout.getWidth() / 2f;
		// Starting 10 px above the bottom, the moves go 50 px up and then to the top, a drag of
		// the layout's height minus 10.
		float y = layout.getHeight() - 10;
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 50, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 0, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, 0, 0));
	}

	/** Lets the main looper's clock run so that the views are laid out again. */
	private static void layout() {
		// 100 ms of looper time lets pending layout passes run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static void waitForRows(final ListView list, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter may still be unset before the first answer arrives.
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
