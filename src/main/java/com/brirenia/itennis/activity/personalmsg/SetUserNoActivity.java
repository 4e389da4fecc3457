/*
 * User number screen: onCreate runs the base setup and then calls addFrag, which creates a
 * SetUserNoFragment and adds it to the main_activity_layout container.
 */
package com.brirenia.itennis.activity.personalmsg;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.personalmsg.SetUserNoFragment;

/**
 * Setting of the user number. Hosts SetUserNoFragment.
 */
public class SetUserNoActivity extends BaseActivity {
	private SetUserNoFragment setUserNoFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	private void addFrag() {
		setUserNoFragment = new SetUserNoFragment();
		addFrag(setUserNoFragment, R.id.main_activity_layout);
	}
}
