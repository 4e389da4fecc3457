/*
 * A new MyPlaceFragment is placed in main_activity_layout on every creation. addFrag's replace
 * discards any restored copy, so only one shows, and the field keeps the new instance.
 */
package com.brirenia.itennis.activity.mytennis;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.mytennis.MyPlaceFragment;

/**
 * My courts (booked and collected). Hosts MyPlaceFragment.
 */
public class MyPlaceActivity extends BaseActivity {
	private MyPlaceFragment myPlaceFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	private void addFrag() {
		myPlaceFragment = new MyPlaceFragment();
		addFrag(myPlaceFragment, R.id.main_activity_layout);
	}
}
