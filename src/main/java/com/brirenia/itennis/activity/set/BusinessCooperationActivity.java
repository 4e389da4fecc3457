/*
 * During onCreate, creates a BusinessCooperationFragment and passes it, with the
 * main_activity_layout container id, to the inherited two-argument addFrag.
 */
package com.brirenia.itennis.activity.set;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.set.BusinessCooperationFragment;

public class BusinessCooperationActivity extends BaseActivity {
	private BusinessCooperationFragment bcFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires this super call; it runs before the fragment is built.
		super.onCreate(savedInstanceState);

		addFrag();
	}

	private void addFrag() {
		bcFragment=new BusinessCooperationFragment();
		addFrag(bcFragment,R.id.main_activity_layout);
	}
}
