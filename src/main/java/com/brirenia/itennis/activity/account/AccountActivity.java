/*
 * Hosts a new AccountFragment in the main_activity_layout container, added right after the base
 * class's onCreate has run.
 */
package com.brirenia.itennis.activity.account;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.account.AccountFragment;

public class AccountActivity extends BaseActivity {
	private AccountFragment accountFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	/**
	 * Overloads the two-argument addFrag inherited from BaseActivity and keeps the fragment in a
	 * field.
	 */
	private void addFrag() {
		accountFragment = new AccountFragment();
		addFrag(accountFragment, R.id.main_activity_layout);
	}
}
