/*
 * During onCreate, creates a PayPlaceSuccessFragment and passes it, with the main_activity_layout
 * container id, to the inherited two-argument addFrag, keeping the instance in a field.
 */
package com.brirenia.itennis.activity.set;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.set.PayPlaceSuccessFragment;

public class PayPlaceSuccessActivity extends BaseActivity {
	private PayPlaceSuccessFragment payPlaceSuccessFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires this super call, and it precedes the fragment setup.
		super.onCreate(savedInstanceState);
		addFrag();
	}

	private void addFrag() {
		payPlaceSuccessFragment=new PayPlaceSuccessFragment();
		addFrag(payPlaceSuccessFragment, R.id.main_activity_layout);
	}
}
