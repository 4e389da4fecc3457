/*
 * Gender change screen: onCreate defers to BaseActivity, then adds a newly created
 * ModifyGenderFragment to the main_activity_layout container, and the activity holds no other
 * state or logic.
 */
package com.brirenia.itennis.activity.personalmsg;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.personalmsg.ModifyGenderFragment;

/**
 * Change of the gender. Hosts ModifyGenderFragment.
 */
public class ModifyGenderActivity extends BaseActivity {
	private ModifyGenderFragment modifyGenderFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	private void addFrag() {
		modifyGenderFragment = new ModifyGenderFragment();
		addFrag(modifyGenderFragment, R.id.main_activity_layout);
	}
}
