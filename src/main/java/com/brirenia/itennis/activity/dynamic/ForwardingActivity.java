/*
 * Reads a timeline id from the launching intent and builds a ForwardingFragment for that id inside
 * the main_activity_layout container.
 */
package com.brirenia.itennis.activity.dynamic;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.dynamic.ForwardingFragment;

public class ForwardingActivity extends BaseActivity
{
    private ForwardingFragment forwardFragment;

    private long               timeLineId;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // This must run before addFrag, because addFrag passes the id to the fragment constructor.
        // If the intent has no "timeLineId" extra, the fragment receives 1.
        timeLineId = getIntent().getLongExtra("timeLineId", 1);
        addFrag();
    }


    private void addFrag()
    {
        forwardFragment = new ForwardingFragment(timeLineId);
        addFrag(forwardFragment, R.id.main_activity_layout);
    }
}
