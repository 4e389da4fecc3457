/*
 * Hosts the add-friend screen by placing a new AddFriendFragment into the main_activity_layout
 * container during onCreate.
 */
package com.brirenia.itennis.activity.myfriend;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.myfriend.AddFriendFragment;

/**
 * 添加朋友
 */
public class AddFriendActivity extends BaseActivity {

	private AddFriendFragment addFriendFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	/**
	 * Called once from onCreate; the fragment is built with no arguments and passed to the
	 * inherited two-argument addFrag.
	 */
	private void addFrag() {
		addFriendFragment = new AddFriendFragment();
		addFrag(addFriendFragment,R.id.main_activity_layout);
	}
	
}
