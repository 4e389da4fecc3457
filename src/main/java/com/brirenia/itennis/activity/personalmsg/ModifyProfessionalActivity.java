/*
 * Profession change screen: onCreate calls the base setup and then places a newly built
 * ModifyProfessionalFragment into the main_activity_layout container, keeping the instance in a
 * field and reading no intent extras.
 */
package com.brirenia.itennis.activity.personalmsg;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.personalmsg.ModifyProfessionalFragment;

/**
 * Change of the profession. Hosts ModifyProfessionalFragment.
 */
public class ModifyProfessionalActivity extends BaseActivity {
	private ModifyProfessionalFragment modifyProfessionalFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	private void addFrag() {
		modifyProfessionalFragment = new ModifyProfessionalFragment();
		addFrag(modifyProfessionalFragment, R.id.main_activity_layout);
	}
}
