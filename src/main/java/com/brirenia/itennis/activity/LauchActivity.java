/*
 * Adds the start fragment only on a fresh start; after recreation the fragment manager restores
 * the one already shown.
 */
package com.brirenia.itennis.activity;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.fragment.LauchFragment;

/**
 * Start page with the log-in and register buttons (LauchFragment).
 */
public class LauchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			addFrag(new LauchFragment(), R.id.main_activity_layout);
		}
	}
}
