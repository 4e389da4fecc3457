/*
 * Shows an OffcialReleaseFragment as this activity's content. The fragment is created during
 * onCreate and handed to the inherited addFrag with the main_activity_layout container id.
 */
package com.brirenia.itennis.activity.find;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.find.OffcialReleaseFragment;

public class OffcialReleaseActivity extends BaseActivity
{
    private OffcialReleaseFragment offcialreleaseFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addFrag();
    }


    private void addFrag()
    {
        // A new fragment is built on each call, and the field keeps that instance.
        offcialreleaseFragment = new OffcialReleaseFragment();
        addFrag(offcialreleaseFragment, R.id.main_activity_layout);
    }


}
