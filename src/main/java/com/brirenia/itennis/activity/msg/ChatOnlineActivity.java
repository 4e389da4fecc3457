/*
 * Hosts the online chat screen by adding a new ChatOnlineFragment to the main_activity_layout
 * container during onCreate.
 */
package com.brirenia.itennis.activity.msg;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.msg.ChatOnlineFragment;

/**
 * 在线聊天
 */
public class ChatOnlineActivity extends BaseActivity {

	private ChatOnlineFragment chatOnlineFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	private void addFrag() {
		chatOnlineFragment = new ChatOnlineFragment();
		addFrag(chatOnlineFragment, R.id.main_activity_layout);
	}

	/**
	 * Only defers to the base class; no listener or receiver cleanup is done here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
