/*
 * Shows one system message in detail: onCreate copies the "msg_title", "msg_time" and
 * "msg_content" string extras into fields, then addFrag passes them to a new
 * SystemMsgDetailsFragment in main_activity_layout.
 */
package com.brirenia.itennis.activity.msg;

import android.content.Intent;
import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.msg.SystemMsgDetailsFragment;

public class SystemMsgDetailsActivity extends BaseActivity{
	private SystemMsgDetailsFragment systemMsgDetailsFragment;
	private String msg_title;
	private String msg_time;
	private String msg_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		// Any absent extra yields null; all three are read before addFrag, whose constructor call
		// takes them as title, time, content.
		msg_title=intent.getStringExtra("msg_title");
		msg_time=intent.getStringExtra("msg_time");
		msg_content=intent.getStringExtra("msg_content");
		addFrag();
	}

	private void addFrag() {
		systemMsgDetailsFragment = new SystemMsgDetailsFragment(msg_title, msg_time, msg_content);
		addFrag(systemMsgDetailsFragment, R.id.main_activity_layout);
	}

}
