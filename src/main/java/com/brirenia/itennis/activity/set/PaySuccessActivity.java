/*
 * Copies six string extras from the launching Intent into fields, then passes them in that order
 * to the PaySuccessFragment constructor and hands the fragment, with main_activity_layout, to the
 * inherited addFrag.
 */
package com.brirenia.itennis.activity.set;

import android.content.Intent;
import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.set.PaySuccessFragment;

public class PaySuccessActivity extends BaseActivity {
	private PaySuccessFragment paySuccessFragment;
	private String amout;
	private String joinnum;
	private String name;
	private String starttime;
	private String curry;
	private String symbol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// getStringExtra returns null for an absent key, so any of these six fields can reach the
		// fragment as null.
		amout = intent.getStringExtra("amout");
		joinnum = intent.getStringExtra("joinnum");
		name = intent.getStringExtra("name");
		starttime = intent.getStringExtra("starttime");
		curry = intent.getStringExtra("curry");
		symbol = intent.getStringExtra("symbol");

		// Must follow the reads above, because the fragment receives the values only through its
		// constructor.
		addFrag();
	}

	private void addFrag() {
		paySuccessFragment = new PaySuccessFragment(amout, joinnum, name,
				starttime,curry, symbol);
		addFrag(paySuccessFragment, R.id.main_activity_layout);
	}
}
