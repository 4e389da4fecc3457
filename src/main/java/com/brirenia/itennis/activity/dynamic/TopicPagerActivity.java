/*
 * Reads a topic id from the launching intent and shows a TopicPagerFragment constructed with it in
 * the main_activity_layout container.
 */
package com.brirenia.itennis.activity.dynamic;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.dynamic.TopicPagerFragment;

public class TopicPagerActivity extends BaseActivity
{
    private TopicPagerFragment topicPagerFragment;
    private long               topicid;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The extra key here is "topicId". If the extra is absent, the fragment receives -1. This
        // read must stay before addFrag, which uses the value.
        topicid = getIntent().getLongExtra("topicId", -1);
        addFrag();
    }


    private void addFrag()
    {
        topicPagerFragment = new TopicPagerFragment(topicid);
        addFrag(topicPagerFragment, R.id.main_activity_layout);
    }
}
