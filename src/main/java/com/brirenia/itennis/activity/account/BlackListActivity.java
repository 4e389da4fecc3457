/*
 * Hosts a new BlackListFragment in the main_activity_layout container, added as soon as
 * BaseActivity's onCreate returns.
 */
package com.brirenia.itennis.activity.account;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.dynamic.BlackListFragment;

public class BlackListActivity extends BaseActivity {
	private BlackListFragment blackListFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	/**
	 * Builds the fragment, stores it in the field, and hands it to the inherited two-argument
	 * addFrag.
	 */
	private void addFrag() {
		blackListFragment = new BlackListFragment();
		addFrag(blackListFragment, R.id.main_activity_layout);
	}
}
