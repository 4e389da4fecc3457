/*
 * Hosts a new TopUpMehthodFragment in the main_activity_layout container, added once
 * BaseActivity's onCreate has run.
 */
package com.brirenia.itennis.activity.account;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.account.TopUpMehthodFragment;

public class TopUpMehthodActivity extends BaseActivity {

	private TopUpMehthodFragment topUpMehthodFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	/**
	 * Creates the fragment, keeps it in the field, and passes it to the inherited two-argument
	 * addFrag.
	 */
	private void addFrag() {
		topUpMehthodFragment = new TopUpMehthodFragment();
		addFrag(topUpMehthodFragment, R.id.main_activity_layout);
	      
	}
}
