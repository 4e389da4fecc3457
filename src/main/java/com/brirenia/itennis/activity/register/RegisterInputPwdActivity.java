/*
 * During onCreate, creates a RegisterInputPwdFragment with its no-argument constructor and passes
 * it, with the main_activity_layout container id, to the inherited two-argument addFrag.
 */
package com.brirenia.itennis.activity.register;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.register.RegisterInputPwdFragment;

public class RegisterInputPwdActivity extends BaseActivity {
	private RegisterInputPwdFragment registerFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires this super call, and it comes before the fragment is created.
		super.onCreate(savedInstanceState);
		
		addFrag();
	}

	private void addFrag() {
		registerFragment = new RegisterInputPwdFragment();
		addFrag(registerFragment, R.id.main_activity_layout);
	}
}
