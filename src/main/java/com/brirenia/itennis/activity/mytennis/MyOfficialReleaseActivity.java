/*
 * Each onCreate builds a new MyOfficialReleaseFragment and hands it to BaseActivity.addFrag for
 * main_activity_layout. That replaces whatever the container holds, including a fragment restored
 * after recreation, and the field keeps the new instance.
 */
package com.brirenia.itennis.activity.mytennis;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.mytennis.MyOfficialReleaseFragment;

/**
 * My official events. Hosts MyOfficialReleaseFragment.
 */
public class MyOfficialReleaseActivity extends BaseActivity {
	private MyOfficialReleaseFragment myOfficialReleaseFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	private void addFrag() {
		myOfficialReleaseFragment = new MyOfficialReleaseFragment();
		addFrag(myOfficialReleaseFragment, R.id.main_activity_layout);
	}
}
