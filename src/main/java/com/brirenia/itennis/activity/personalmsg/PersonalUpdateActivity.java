/*
 * Profile screen holder: after the base activity setup, it creates a PersonalUpdateFragment and
 * adds it to the main_activity_layout container, and the activity itself has no other logic or
 * state.
 */
package com.brirenia.itennis.activity.personalmsg;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.personalmsg.PersonalUpdateFragment;

/**
 * My profile. Hosts PersonalUpdateFragment.
 */
public class PersonalUpdateActivity extends BaseActivity {
	private PersonalUpdateFragment personalUpdateFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	private void addFrag() {
		personalUpdateFragment = new PersonalUpdateFragment();
		addFrag(personalUpdateFragment, R.id.main_activity_layout);
	}
}
