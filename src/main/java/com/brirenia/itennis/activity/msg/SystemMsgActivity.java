/*
 * Hosts the system message screen by adding a new SystemMsgFragment to the main_activity_layout
 * container during onCreate.
 */
package com.brirenia.itennis.activity.msg;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.msg.SystemMsgFragment;

public class SystemMsgActivity extends BaseActivity {
	private SystemMsgFragment systemmsgFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	/**
	 * Called once from onCreate; the new fragment is stored in systemmsgFragment before the base
	 * class places it.
	 */
	private void addFrag() {
		systemmsgFragment = new SystemMsgFragment();
		addFrag(systemmsgFragment, R.id.main_activity_layout);
	}

}
