/*
 * Reads a timeline id from the launching intent and shows a ThumbUpFragment built for that id in
 * the main_activity_layout container.
 */
package com.brirenia.itennis.activity.dynamic;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.dynamic.ThumbUpFragment;

public class ThumbUpActivity extends BaseActivity
{
    private ThumbUpFragment thumbUpFragment;
    private long            timeLineId;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Read before addFrag, which passes the id to the fragment constructor. If the
        // "timeLineId" extra is absent, the value is 1.
        timeLineId = getIntent().getLongExtra("timeLineId", 1);
        addFrag();
    }


    private void addFrag()
    {
        thumbUpFragment = new ThumbUpFragment(timeLineId);
        addFrag(thumbUpFragment, R.id.main_activity_layout);

    }
}
