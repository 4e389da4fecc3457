/*
 * Routes app start to LauchActivity: later launches go there at once, while the first launch saves
 * a flag, shows the launch layout and moves on after 2000 ms.
 */
package com.brirenia.itennis.activity;

import ab.util.AbSharedUtil;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.brirenia.itennis.R;

public class WelcomActivity extends BaseActivity {

	private Handler handler = new Handler();
	private MyRunable MyRunable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing flag reads as false, so only the very first start takes the delayed path.
		boolean first_enter = AbSharedUtil.getBoolean(this, "first_enter",
				false);
		if (first_enter) {
			Intent intent = new Intent(WelcomActivity.this, LauchActivity.class);
			startActivity(intent);
			finish();
		} else {
			// The flag is saved before the delay, so leaving during those 2 seconds still skips
			// the splash next time.
			AbSharedUtil.putBoolean(this, "first_enter", true);
			setContentView(R.layout.activity_lauch_layout);
			MyRunable = new MyRunable();
			handler.postDelayed(MyRunable, 2000);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending runnable stops a destroyed screen from starting LauchActivity
		// later; it stays null on the immediate path.
		if (MyRunable != null) {
			handler.removeCallbacks(MyRunable);
		}

	}

	private class MyRunable implements Runnable {

		@Override
		public void run() {
			Intent intent = new Intent(WelcomActivity.this, LauchActivity.class);
			startActivity(intent);
			finish();
		}
	}

}
