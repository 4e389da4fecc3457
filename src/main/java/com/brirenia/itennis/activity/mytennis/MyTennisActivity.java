/*
 * Every onCreate places a new MyTennnisFragment in main_activity_layout through addFrag. Its
 * replace removes a copy restored after recreation, and the field keeps the new instance.
 */
package com.brirenia.itennis.activity.mytennis;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.mytennis.MyTennnisFragment;

/**
 * My amateur events. Hosts MyTennnisFragment.
 */
public class MyTennisActivity extends BaseActivity {
	private MyTennnisFragment myTennnisFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	private void addFrag() {
		myTennnisFragment = new MyTennnisFragment();
		addFrag(myTennnisFragment, R.id.main_activity_layout);
	}
}
