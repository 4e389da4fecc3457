/*
 * Hosts the personal message screen in a PersonalMsgFragment; on destroy it removes that
 * fragment's connection listener from the EMChatManager singleton and unregisters the fragment's
 * broadcast receiver.
 */
package com.brirenia.itennis.activity.msg;

import android.os.Bundle;

import com.easemob.chat.EMChatManager;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.msg.PersonalMsgFragment;

public class PersonalMsgActivity extends BaseActivity {
	private PersonalMsgFragment personalmsgFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	private void addFrag() {
		personalmsgFragment = new PersonalMsgFragment();
		addFrag(personalmsgFragment, R.id.main_activity_layout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any exception from the cleanup below is caught and dropped so onDestroy completes.
		try {
			EMChatManager.getInstance().removeConnectionListener(personalmsgFragment.connectionListener);
			// Setting receiver to null after unregistering keeps a repeated cleanup from trying to
			// unregister it twice.
			if (personalmsgFragment.receiver != null) {
				unregisterReceiver(personalmsgFragment.receiver);
				personalmsgFragment.receiver=null;
			}
		} catch (Exception e) {
			
		}
		
	}
}
