/*
 * During onCreate, creates a DontlookTAFragment and passes it, with the main_activity_layout
 * container id, to the inherited two-argument addFrag, keeping the instance in a field.
 */
package com.brirenia.itennis.activity.set;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.set.DontlookTAFragment;

/**
 * 个人中心-->不看tA隐私列表
 */
public class DontlookTAActivity extends BaseActivity {

	private DontlookTAFragment dontlookTAFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires this super call before the fragment is created.
		super.onCreate(savedInstanceState);

		addFrag();
	}

	private void addFrag() {
		dontlookTAFragment = new DontlookTAFragment();
		addFrag(dontlookTAFragment, R.id.main_activity_layout);
	}
}
