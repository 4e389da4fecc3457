/*
 * Hosts the event message screen by adding a new EventMsgFragment to the main_activity_layout
 * container during onCreate.
 */
package com.brirenia.itennis.activity.msg;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.msg.EventMsgFragment;

public class EventMsgActivity extends BaseActivity {
	private EventMsgFragment eventmsgFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	/**
	 * Called once from onCreate; the new fragment is stored in eventmsgFragment before being
	 * handed to the base class.
	 */
	private void addFrag() {
		eventmsgFragment = new EventMsgFragment();
		addFrag(eventmsgFragment, R.id.main_activity_layout);
	}
}
