/*
 * During onCreate, creates a whoNotSeeMyTimeLineFragment and passes it, with the
 * main_activity_layout container id, to the inherited two-argument addFrag.
 */
package com.brirenia.itennis.activity.set;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.set.whoNotSeeMyTimeLineFragment;

/**
 * 个人中心-->不看我隐私列表
 */
public class whoNotSeeMyTimeLineActivity extends BaseActivity {

	/**
	 * The field has the same name as its type; after new, Java reads the name as the type, so the
	 * assignment below still compiles.
	 */
	private whoNotSeeMyTimeLineFragment whoNotSeeMyTimeLineFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires this super call before the fragment is created.
		super.onCreate(savedInstanceState);

		addFrag();
	}

	private void addFrag() {
		whoNotSeeMyTimeLineFragment = new whoNotSeeMyTimeLineFragment();
		addFrag(whoNotSeeMyTimeLineFragment, R.id.main_activity_layout);
	}
}
