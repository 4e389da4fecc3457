/*
 * Second step of password recovery: after the base setup it adds a new FindPwdFragment to the
 * main_activity_layout container, and the activity itself reads no extras.
 */
package com.brirenia.itennis.activity.password;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.password.FindPwdFragment;

/**
 * Forgotten password, second step: code and new password (extra "username"). Hosts FindPwdFragment.
 */
public class FindPwdActivity extends BaseActivity {
	private FindPwdFragment findPwdFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	private void addFrag() {
		findPwdFragment = new FindPwdFragment();
		addFrag(findPwdFragment, R.id.main_activity_layout);
	}
}
