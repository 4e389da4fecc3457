/*
 * During onCreate, creates a PayMethodFragment and passes it, with the main_activity_layout
 * container id, to the inherited two-argument addFrag, keeping the instance in a field.
 */
package com.brirenia.itennis.activity.set;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.set.PayMethodFragment;

public class PayMethodActivity extends BaseActivity {
	private PayMethodFragment payMethodFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires this super call, which precedes addFrag.
		super.onCreate(savedInstanceState);
		addFrag();
	}

	private void addFrag() {
		payMethodFragment=new PayMethodFragment();
		addFrag(payMethodFragment, R.id.main_activity_layout);
	}
}
