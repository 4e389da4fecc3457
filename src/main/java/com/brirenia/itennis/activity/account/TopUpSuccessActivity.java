/*
 * Hosts a new TopUpSuccessFragment in main_activity_layout, added right after the base class's
 * onCreate completes.
 */
package com.brirenia.itennis.activity.account;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.account.TopUpSuccessFragment;

public class TopUpSuccessActivity extends BaseActivity{
	private TopUpSuccessFragment topUpSuccessFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	/**
	 * Delegates to BaseActivity's two-argument addFrag with the new fragment, which is also stored
	 * in the field.
	 */
	private void addFrag() {
		topUpSuccessFragment = new TopUpSuccessFragment();
		addFrag(topUpSuccessFragment, R.id.main_activity_layout);
	}
}
