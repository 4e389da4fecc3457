/*
 * Hosts the friend list screen by placing a new MyFriendfragment into the main_activity_layout
 * container during onCreate.
 */
package com.brirenia.itennis.activity.myfriend;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.myfriend.MyFriendfragment;

/**
 * 我的朋友
 */
public class MyFriendActivity extends BaseActivity {

	private MyFriendfragment myFriendfragment;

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
		myFriendfragment = new MyFriendfragment();
		addFrag(myFriendfragment,R.id.main_activity_layout);
	}
	
}
