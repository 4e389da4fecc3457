/*
 * During onCreate, creates an UpdateEmailFragment, stores it in findpwdFragment and passes it,
 * with the main_activity_layout container id, to the inherited two-argument addFrag.
 */
package com.brirenia.itennis.activity.set;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.set.UpdateEmailFragment;

public class UpdateEmailActivity extends BaseActivity {
	private UpdateEmailFragment findpwdFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires this super call before addFrag.
		super.onCreate(savedInstanceState);
		
		addFrag();
	}

	private void addFrag() {
		findpwdFragment = new UpdateEmailFragment();
		addFrag(findpwdFragment, R.id.main_activity_layout);
	}
}
