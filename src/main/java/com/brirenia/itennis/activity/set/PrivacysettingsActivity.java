/*
 * During onCreate, creates a PrivacysettingsFragment and passes it, with the main_activity_layout
 * container id, to the inherited two-argument addFrag, keeping the instance in a field.
 */
package com.brirenia.itennis.activity.set;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.set.PrivacysettingsFragment;

/**
 * 隐私设置
 */
public class PrivacysettingsActivity extends BaseActivity{

	private PrivacysettingsFragment privacysettingsFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires this super call; it runs before the fragment is built.
		super.onCreate(savedInstanceState);
		
		addFrag();
	}

	private void addFrag() {
		privacysettingsFragment = new PrivacysettingsFragment();
		addFrag(privacysettingsFragment, R.id.main_activity_layout);
	}
}
