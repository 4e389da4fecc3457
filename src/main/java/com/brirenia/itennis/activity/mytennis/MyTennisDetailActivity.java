/*
 * Screen for one of the user's amateur events: after the base onCreate it adds a new
 * MyTennisDetailFragment to the main_activity_layout container, and the activity reads no intent
 * extras itself.
 */
package com.brirenia.itennis.activity.mytennis;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.mytennis.MyTennisDetailFragment;

/**
 * One of my amateur events (extra "tennisId"). Hosts MyTennisDetailFragment.
 */
public class MyTennisDetailActivity extends BaseActivity {
	private MyTennisDetailFragment myTennisDetailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	private void addFrag() {
		myTennisDetailFragment = new MyTennisDetailFragment();
		addFrag(myTennisDetailFragment, R.id.main_activity_layout);
	}
}
