/*
 * Reads the long extra "CityId" from the launching Intent, then builds an AlldistrictFragment
 * around that id and passes it, with main_activity_layout, to the inherited addFrag.
 */
package com.brirenia.itennis.activity.set;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.set.AlldistrictFragment;

/**
 * 个人中心-->所有地区列表
 */
public class AlldistrictActivity extends BaseActivity {

	private AlldistrictFragment alldistrictFragment;
	private long CityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A missing "CityId" extra gives -1, which is passed to the fragment unchanged; reading it
		// first matters because addFrag uses the field.
		CityId = getIntent().getLongExtra("CityId", -1);
		
		addFrag();
	}

	private void addFrag() {
		alldistrictFragment = new AlldistrictFragment(CityId);
		addFrag(alldistrictFragment, R.id.main_activity_layout);
	}
}
