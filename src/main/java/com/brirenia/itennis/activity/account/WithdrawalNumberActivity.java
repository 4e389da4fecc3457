/*
 * Hosts a new WithdrawalNumberFragment in the main_activity_layout container, added once the base
 * class's onCreate has run.
 */
package com.brirenia.itennis.activity.account;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.account.WithdrawalNumberFragment;

public class WithdrawalNumberActivity extends BaseActivity {

	private WithdrawalNumberFragment withdrawalNumberFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	/**
	 * Creates the fragment, stores it in the field, and hands it to BaseActivity's two-argument
	 * addFrag.
	 */
	private void addFrag() {
		withdrawalNumberFragment = new WithdrawalNumberFragment();
		addFrag(withdrawalNumberFragment, R.id.main_activity_layout);
	}
}
