/*
 * Nickname change screen: after BaseActivity's onCreate, a newly created UpdateUsereNameFragment
 * is added to the main_activity_layout container through the inherited addFrag, with no extras
 * read here.
 */
package com.brirenia.itennis.activity.personalmsg;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.personalmsg.UpdateUsereNameFragment;

/**
 * Change of the nickname. Hosts UpdateUsereNameFragment.
 */
public class UpdateUsereNameActivity extends BaseActivity {
	private UpdateUsereNameFragment updateUsereNameFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	private void addFrag() {
		updateUsereNameFragment = new UpdateUsereNameFragment();
		addFrag(updateUsereNameFragment, R.id.main_activity_layout);
	}
}
