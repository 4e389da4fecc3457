/*
 * Reads the long extra "ProId" from the launching Intent, then builds an AllCitySelectedFragment
 * around that id and passes it, with main_activity_layout, to the inherited addFrag.
 */
package com.brirenia.itennis.activity.set;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.set.AllCitySelectedFragment;

/**
 * 个人中心-->所有城市列表
 */
public class AllCitySelectedActivity extends BaseActivity {

	private AllCitySelectedFragment allCitySelectedFragment;
	private long ProId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// If the Intent has no "ProId" extra the value is -1, and it reaches the fragment
		// unchanged; it must be read before addFrag, which uses it.
		ProId = getIntent().getLongExtra("ProId", -1);
		
		addFrag();
	}

	private void addFrag() {
		allCitySelectedFragment = new AllCitySelectedFragment(ProId);
		addFrag(allCitySelectedFragment, R.id.main_activity_layout);
	}

}
