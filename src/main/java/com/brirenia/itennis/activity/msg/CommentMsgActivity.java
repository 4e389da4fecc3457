/*
 * Hosts the comment message screen by adding a new CommentMsgFragment to the main_activity_layout
 * container during onCreate.
 */
package com.brirenia.itennis.activity.msg;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.msg.CommentMsgFragment;

public class CommentMsgActivity extends BaseActivity {
	private CommentMsgFragment commentMsgFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	/**
	 * Called once from onCreate; the fragment is kept in commentMsgFragment and handed to the
	 * inherited two-argument addFrag.
	 */
	private void addFrag() {
		commentMsgFragment = new CommentMsgFragment();
		addFrag(commentMsgFragment, R.id.main_activity_layout);
	}
	
}
