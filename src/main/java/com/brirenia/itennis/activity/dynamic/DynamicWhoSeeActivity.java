/*
 * Shows a DynamicWhoSeeFragment as this activity's content. It creates the fragment during
 * onCreate and hands it to the inherited addFrag with the main_activity_layout container id.
 */
package com.brirenia.itennis.activity.dynamic;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.dynamic.DynamicWhoSeeFragment;

public class DynamicWhoSeeActivity extends BaseActivity
{
    private DynamicWhoSeeFragment dynamicWhoSeeFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Android requires the base onCreate to run before the fragment is attached.
        super.onCreate(savedInstanceState);

        addFrag();
    }


    private void addFrag()
    {
        dynamicWhoSeeFragment = new DynamicWhoSeeFragment();
        addFrag(dynamicWhoSeeFragment, R.id.main_activity_layout);
    }
}
