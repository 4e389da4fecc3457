/*
 * On every creation a new AllParametersFragment goes into the base container. The replace in
 * addFrag swaps out any fragment the system restored after a rotation, and the field keeps the new
 * instance.
 */
package com.brirenia.itennis.activity.mytennis;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.mytennis.AllParametersFragment;

/**
 * Participants of an amateur event (extra "id"). Hosts AllParametersFragment.
 */
public class AllParametersActivity extends BaseActivity {
	private AllParametersFragment allParametersFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	private void addFrag() {
		allParametersFragment = new AllParametersFragment();
		addFrag(allParametersFragment, R.id.main_activity_layout);
	}
}
