/*
 * During onCreate, creates a SuggestionFeedbackFragment and passes it, with the
 * main_activity_layout container id, to the inherited two-argument addFrag, keeping the instance
 * in a field.
 */
package com.brirenia.itennis.activity.set;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.set.SuggestionFeedbackFragment;

/**
 * 意见反馈
 * 
 */
public class SuggestionFeedbackActivity extends BaseActivity {
	private SuggestionFeedbackFragment suggestionFeedbackFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires onCreate overrides to call super; it runs before the fragment is built.
		super.onCreate(savedInstanceState);
		
		addFrag();
	}

	private void addFrag() {
		suggestionFeedbackFragment = new SuggestionFeedbackFragment();
		addFrag(suggestionFeedbackFragment, R.id.main_activity_layout);
	}
}
