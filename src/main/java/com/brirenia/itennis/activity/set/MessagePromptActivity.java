/*
 * During onCreate, creates a MessagePromptFragment, stores it in messageNotificationFragment and
 * passes it, with the main_activity_layout container id, to the inherited two-argument addFrag.
 */
package com.brirenia.itennis.activity.set;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.set.MessagePromptFragment;

/**
 * 个人中心->消息提示
 * 
 */
public class MessagePromptActivity extends BaseActivity {
	private MessagePromptFragment messageNotificationFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires this super call; it runs before addFrag.
		super.onCreate(savedInstanceState);
		
		addFrag();
	}

	private void addFrag() {
		messageNotificationFragment = new MessagePromptFragment();
		addFrag(messageNotificationFragment, R.id.main_activity_layout);
	}
}
