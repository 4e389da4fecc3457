/*
 * During onCreate, creates a SelectedAreaFragment and passes it, with the main_activity_layout
 * container id, to the inherited two-argument addFrag, keeping the instance in a field.
 */
package com.brirenia.itennis.activity.set;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.set.SelectedAreaFragment;

/**
 * 选择地区
 * 
 */
public class SelectedAreaActivity extends BaseActivity {
	private SelectedAreaFragment selectedAreaFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires this super call, and it precedes addFrag.
		super.onCreate(savedInstanceState);
		addFrag();
	}

	private void addFrag() {
		selectedAreaFragment = new SelectedAreaFragment();
		addFrag(selectedAreaFragment, R.id.main_activity_layout);
	}
}
