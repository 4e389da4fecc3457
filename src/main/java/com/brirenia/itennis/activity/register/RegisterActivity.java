/*
 * Builds a RegisterFragment through its static newInstance factory during onCreate and passes it,
 * with the main_activity_layout container id, to the inherited two-argument addFrag.
 */
package com.brirenia.itennis.activity.register;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.register.RegisterFragment;

public class RegisterActivity extends BaseActivity {
	private RegisterFragment registerFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires onCreate overrides to call super, and it runs before the fragment is
		// built.
		super.onCreate(savedInstanceState);
		
		addFrag();
	}

	private void addFrag() {
		registerFragment = RegisterFragment.newInstance();
		addFrag(registerFragment, R.id.main_activity_layout);
	}
}
