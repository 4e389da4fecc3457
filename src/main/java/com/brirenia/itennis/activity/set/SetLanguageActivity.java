/*
 * During onCreate, creates a SetLanguageFragment and passes it, with the main_activity_layout
 * container id, to the inherited two-argument addFrag.
 */
package com.brirenia.itennis.activity.set;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.set.SetLanguageFragment;

/**
 * 个人中心--》语言切换
 * 
 */
public class SetLanguageActivity extends BaseActivity {
	/**
	 * The field has the same name as its type; Java still reads SetLanguageFragment after new as
	 * the type, so the two don't clash.
	 */
	private SetLanguageFragment SetLanguageFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires this super call before the fragment setup.
		super.onCreate(savedInstanceState);
		
		addFrag();
	}

	private void addFrag() {
		SetLanguageFragment = new SetLanguageFragment();
		addFrag(SetLanguageFragment, R.id.main_activity_layout);
	}
}
