/*
 * Entry screen of password recovery: once the base activity has run its onCreate, it creates a
 * ForgetPasswordFragment and adds it to the main_activity_layout container through BaseActivity's
 * addFrag, and nothing else is set up here.
 */
package com.brirenia.itennis.activity.password;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.password.ForgetPasswordFragment;

/**
 * Forgotten password, first step: where the code is sent. Hosts ForgetPasswordFragment.
 */
public class ForgetPasswordActivity extends BaseActivity {
	private ForgetPasswordFragment forgetPasswordFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	private void addFrag() {
		forgetPasswordFragment = new ForgetPasswordFragment();
		addFrag(forgetPasswordFragment, R.id.main_activity_layout);
	}
}
