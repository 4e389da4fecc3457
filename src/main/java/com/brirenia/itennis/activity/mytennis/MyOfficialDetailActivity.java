/*
 * Creates a fresh MyOfficialDetailFragment on each onCreate and places it in main_activity_layout
 * through BaseActivity.addFrag. Because addFrag replaces, a restored copy never sits underneath
 * it. The field keeps the new instance.
 */
package com.brirenia.itennis.activity.mytennis;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.mytennis.MyOfficialDetailFragment;

/**
 * One of my official events (extra "officialId"). Hosts MyOfficialDetailFragment.
 */
public class MyOfficialDetailActivity extends BaseActivity {
	private MyOfficialDetailFragment myOfficialDetailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	private void addFrag() {
		myOfficialDetailFragment = new MyOfficialDetailFragment();
		addFrag(myOfficialDetailFragment, R.id.main_activity_layout);
	}
}
