/*
 * Hosts a JoinTopicFragment and lets it save its state when the user presses back, before the
 * default back handling runs.
 */
package com.brirenia.itennis.activity.dynamic;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.dynamic.JoinTopicFragment;

public class JoinTopicDynamicActivity extends BaseActivity
{
    private JoinTopicFragment fragment;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addFrag();
    }


    private void addFrag()
    {
        fragment = new JoinTopicFragment();
        addFrag(fragment, R.id.main_activity_layout);
    }


    @Override
    public void onBackPressed()
    {
        // The fragment is null only if addFrag has not yet run. saveState is called before
        // super.onBackPressed, so it runs while the fragment is still present.
        if (fragment != null) {
            fragment.saveState();
        }
        super.onBackPressed();
    }
}
