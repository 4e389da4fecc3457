/*
 * Reads the long extra "areaId" from the launching Intent, then builds a SelectedCityFragment
 * around that id and passes it, with main_activity_layout, to the inherited addFrag.
 */
package com.brirenia.itennis.activity.set;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.set.SelectedCityFragment;

/**
 * 个人中心-->选择城市列表
 */
public class SelectedCityActivity extends BaseActivity {

	private SelectedCityFragment selectedCityFragment;
	private long areaId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A missing "areaId" extra gives -1, passed to the fragment unchanged; it is read first
		// because addFrag uses the field.
		areaId = getIntent().getLongExtra("areaId", -1);
		
		addFrag();
	}

	private void addFrag() {
		selectedCityFragment = new SelectedCityFragment(areaId);
		addFrag(selectedCityFragment, R.id.main_activity_layout);
	}
}
