/*
 * Puts a new MyPlaceDetailFragment into main_activity_layout whenever the screen is created.
 * addFrag replaces any fragment the system restored, so only the new one shows; the field keeps
 * that instance.
 */
package com.brirenia.itennis.activity.mytennis;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.mytennis.MyPlaceDetailFragment;

/**
 * One of my courts with its booking (extras "courtId", "orderNo", "courtState"). Hosts MyPlaceDetailFragment.
 */
public class MyPlaceDetailActivity extends BaseActivity {
	private MyPlaceDetailFragment myPlaceDetailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	private void addFrag() {
		myPlaceDetailFragment = new MyPlaceDetailFragment();
		addFrag(myPlaceDetailFragment, R.id.main_activity_layout);
	}
}
