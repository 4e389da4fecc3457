/*
 * Hosts a new WithdrawalMethodFragmnet in main_activity_layout, added as soon as the BaseActivity
 * onCreate has returned.
 */
package com.brirenia.itennis.activity.account;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.account.WithdrawalMethodFragmnet;

public class WithdrawalMethodActivity extends BaseActivity {

	private WithdrawalMethodFragmnet withdrawalMethodFragmnet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	/**
	 * Delegates to the two-argument addFrag from BaseActivity, after storing the new fragment in
	 * the field.
	 */
	private void addFrag() {
		withdrawalMethodFragmnet = new WithdrawalMethodFragmnet();
		addFrag(withdrawalMethodFragmnet, R.id.main_activity_layout);
	}
}
