/*
 * Hosts video playback by adding a new VideoFragment to the main_activity_layout container when
 * the activity is created.
 */
package com.brirenia.itennis.activity.movie;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.vidoe.VideoFragment;

public class MoviePlayActivity extends BaseActivity {
	private VideoFragment videoFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFrag();
	}

	/**
	 * This no-argument method is separate from the inherited two-argument addFrag, which it calls
	 * with the new fragment and the container id.
	 */
	private void addFrag() {
		videoFragment = new VideoFragment();
		addFrag(videoFragment, R.id.main_activity_layout);
	}

}
