/*
 * During onCreate, creates a MsgRemindFragment and passes it, with the main_activity_layout
 * container id, to the inherited two-argument addFrag, keeping the instance in a field.
 */
package com.brirenia.itennis.activity.set;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.set.MsgRemindFragment;

public class MsgRemindActivity extends BaseActivity {
	private MsgRemindFragment msgRemindFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires this super call before the fragment setup.
		super.onCreate(savedInstanceState);
		
		addFrag();
	}

	private void addFrag() {
		msgRemindFragment = new MsgRemindFragment();
		addFrag(msgRemindFragment, R.id.main_activity_layout);
	}
}
