/*
 * During onCreate, creates an AboutTENEZFragment and passes it, with the main_activity_layout
 * container id, to the inherited two-argument addFrag, keeping the reference in a field.
 */
package com.brirenia.itennis.activity.set;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.set.AboutTENEZFragment;

/**
 * 设置-关于tenez
 * 
 */
public class AboutTENEZActivity extends BaseActivity {

	private AboutTENEZFragment aboutTENEZFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires this super call, and it precedes the fragment setup.
		super.onCreate(savedInstanceState);

		addFrag();
	}

	private void addFrag() {
		aboutTENEZFragment = new AboutTENEZFragment();
		addFrag(aboutTENEZFragment, R.id.main_activity_layout);
	}

}
