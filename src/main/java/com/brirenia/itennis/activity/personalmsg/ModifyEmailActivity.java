/*
 * Hosts the first e-mail change step: after BaseActivity's onCreate, a fresh ModifyEmailFragment
 * is added to the main_activity_layout container, and the activity keeps a reference to it in a
 * field.
 */
package com.brirenia.itennis.activity.personalmsg;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.personalmsg.ModifyEmailFragment;

/**
 * Change of the e-mail address, first step. Hosts ModifyEmailFragment.
 */
public class ModifyEmailActivity extends BaseActivity {
	private ModifyEmailFragment modifyEmailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	private void addFrag() {
		modifyEmailFragment = new ModifyEmailFragment();
		addFrag(modifyEmailFragment, R.id.main_activity_layout);
	}
}
