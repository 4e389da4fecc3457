/*
 * Hosts a new TopUpFragment in main_activity_layout, added during onCreate after the BaseActivity
 * setup.
 */
package com.brirenia.itennis.activity.account;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.account.TopUpFragment;

public class TopUpActivity extends BaseActivity {

	private TopUpFragment topupFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addFrag();

	}

	/**
	 * Delegates to the two-argument addFrag from BaseActivity; the fragment is also kept in a
	 * field.
	 */
	private void addFrag() {
		topupFragment = new TopUpFragment();
		addFrag(topupFragment, R.id.main_activity_layout);
	}
}
