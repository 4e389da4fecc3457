/*
 * Hosts a new WithdrawalFragment in the main_activity_layout container, added during onCreate
 * after BaseActivity's setup.
 */
package com.brirenia.itennis.activity.account;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.account.WithdrawalFragment;

public class WithdrawalActivity extends BaseActivity {
	private WithdrawalFragment withdrawalFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	/**
	 * Builds the fragment, keeps it in the field, and passes it to the inherited two-argument
	 * addFrag.
	 */
	private void addFrag() {
		withdrawalFragment = new WithdrawalFragment();
		addFrag(withdrawalFragment, R.id.main_activity_layout);
	}
}
