/*
 * During onCreate, creates a SetFragment and passes it, with the main_activity_layout container
 * id, to the inherited two-argument addFrag, keeping the instance in a field.
 */
package com.brirenia.itennis.activity.set;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.set.SetFragment;

/**
 * 个人中心->设置
 * 
 */
public class SetActivity extends BaseActivity {
	private SetFragment setFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires this super call before addFrag.
		super.onCreate(savedInstanceState);
		
		addFrag();
	}

	private void addFrag() {
		setFragment = new SetFragment();
		addFrag(setFragment, R.id.main_activity_layout);
	}
}
