/*
 * Shows one event message in detail: onCreate reads the "msg_content" string extra from the
 * launching intent and passes it to a new EventMsgDetailsFragment placed in main_activity_layout.
 */
package com.brirenia.itennis.activity.msg;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.msg.EventMsgDetailsFragment;

public class EventMsgDetailsActivity extends BaseActivity {
	private EventMsgDetailsFragment eventMsgDetailsFragment;
	private String msg_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before addFrag, which reads this field; an intent without this extra leaves
		// it null.
		msg_content=getIntent().getStringExtra("msg_content");
		addFrag();
	}

	private void addFrag() {
		eventMsgDetailsFragment = new EventMsgDetailsFragment(msg_content);
		addFrag(eventMsgDetailsFragment, R.id.main_activity_layout);
	}
}
