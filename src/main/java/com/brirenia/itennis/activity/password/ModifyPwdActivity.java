/*
 * Password change screen that only hosts a fragment: onCreate runs the base setup, then addFrag
 * builds a new ModifyPwdFragment and places it in the main_activity_layout container.
 */
package com.brirenia.itennis.activity.password;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.password.ModifyPwdFragment;

/**
 * Change of the password. Hosts ModifyPwdFragment.
 */
public class ModifyPwdActivity extends BaseActivity {
	private ModifyPwdFragment modifyPwdFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	private void addFrag() {
		modifyPwdFragment = new ModifyPwdFragment();
		addFrag(modifyPwdFragment, R.id.main_activity_layout);
	}
}
