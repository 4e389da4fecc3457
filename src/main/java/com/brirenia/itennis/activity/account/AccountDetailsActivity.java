/*
 * Hosts a new AccountDetailsFragment in main_activity_layout, added during onCreate once the
 * BaseActivity setup has finished.
 */
package com.brirenia.itennis.activity.account;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.account.AccountDetailsFragment;

public class AccountDetailsActivity extends BaseActivity{

	private AccountDetailsFragment accountDetailsFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	/**
	 * Delegates to BaseActivity's two-argument addFrag, keeping a reference to the created
	 * fragment in the field.
	 */
	private void addFrag() {
		accountDetailsFragment = new AccountDetailsFragment();
		addFrag(accountDetailsFragment, R.id.main_activity_layout);
	}
}
