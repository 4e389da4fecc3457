/*
 * First screen of a phone number change: it only runs BaseActivity's onCreate and then adds a new
 * ModifyPhoneFragment to main_activity_layout, with the private addFrag wrapping the inherited
 * two-argument addFrag.
 */
package com.brirenia.itennis.activity.personalmsg;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.personalmsg.ModifyPhoneFragment;

/**
 * Change of the phone number, first step. Hosts ModifyPhoneFragment.
 */
public class ModifyPhoneActivity extends BaseActivity {
	private ModifyPhoneFragment modifyPhoneFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	private void addFrag() {
		modifyPhoneFragment = new ModifyPhoneFragment();
		addFrag(modifyPhoneFragment, R.id.main_activity_layout);
	}
}
