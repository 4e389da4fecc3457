/*
 * Shell for changing the tennis level: the base onCreate runs first, then a new
 * ModifyLevelFragment goes into the main_activity_layout container through the inherited addFrag
 * overload.
 */
package com.brirenia.itennis.activity.personalmsg;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.personalmsg.ModifyLevelFragment;

/**
 * Change of the tennis level. Hosts ModifyLevelFragment.
 */
public class ModifyLevelActivity extends BaseActivity {
	private ModifyLevelFragment modifyLevelFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	private void addFrag() {
		modifyLevelFragment = new ModifyLevelFragment();
		addFrag(modifyLevelFragment, R.id.main_activity_layout);
	}
}
