/*
 * Shows a HotTopicFragment as this activity's content. The fragment is created during onCreate and
 * placed in the main_activity_layout container through the inherited addFrag.
 */
package com.brirenia.itennis.activity.dynamic;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.dynamic.HotTopicFragment;

public class HotTopicActivity extends BaseActivity
{
    private HotTopicFragment hotTopicFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addFrag();
    }


    private void addFrag()
    {
        // A new fragment instance is made on each call, so each onCreate attaches a fresh one.
        hotTopicFragment = new HotTopicFragment();
        addFrag(hotTopicFragment, R.id.main_activity_layout);
    }

}
