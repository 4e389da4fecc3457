/*
 * Hosts the reply-comment screen in a ReplyCommentFragment and, when Back is pressed, asks the
 * fragment to save its comment cache before the default back handling runs.
 */
package com.brirenia.itennis.activity.msg;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.msg.ReplyCommentFragment;

public class ReplyCommentActivity extends BaseActivity {
	private ReplyCommentFragment replyCommentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	private void addFrag() {
		replyCommentFragment = new ReplyCommentFragment();
		addFrag(replyCommentFragment, R.id.main_activity_layout);
	}
	@Override
	public void onBackPressed() {
		if (replyCommentFragment != null) {
			 replyCommentFragment.saveCommentCache();
		}
		// Runs after the save so the cache is written before the default back handling, which can
		// close the activity.
		super.onBackPressed();
	};
}
