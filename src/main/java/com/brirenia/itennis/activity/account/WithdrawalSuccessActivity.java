/*
 * Hosts a new WithdrawalSuccessFragment in main_activity_layout, added during onCreate right after
 * the BaseActivity setup finishes.
 */
package com.brirenia.itennis.activity.account;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.account.WithdrawalSuccessFragment;

public class WithdrawalSuccessActivity extends BaseActivity{
	private WithdrawalSuccessFragment withdrawalSuccessFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	/**
	 * Delegates to the inherited two-argument addFrag with the newly created fragment, which is
	 * also kept in the field.
	 */
	private void addFrag() {
		withdrawalSuccessFragment = new WithdrawalSuccessFragment();
		addFrag(withdrawalSuccessFragment, R.id.main_activity_layout);
	}
}
