/*
 * During onCreate, creates a SelectedCityFragment2 with no arguments and passes it, with the
 * main_activity_layout container id, to the inherited two-argument addFrag.
 */
package com.brirenia.itennis.activity.set;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.set.SelectedCityFragment2;

/**
 * 个人中心-->所有城市列表
 */
public class SelectedCityActivity2 extends BaseActivity {

	private SelectedCityFragment2 selectedCityFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires this super call before the fragment is created.
		super.onCreate(savedInstanceState);
		
		addFrag();
	}

	private void addFrag() {
		selectedCityFragment = new SelectedCityFragment2();
		addFrag(selectedCityFragment, R.id.main_activity_layout);
	}
}
