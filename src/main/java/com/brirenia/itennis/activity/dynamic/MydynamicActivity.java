/*
 * Shows a MydynamicFragment as this activity's content. The fragment is built during onCreate and
 * attached to the main_activity_layout container by the inherited addFrag.
 */
package com.brirenia.itennis.activity.dynamic;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.dynamic.MydynamicFragment;

public class MydynamicActivity extends BaseActivity
{
    private MydynamicFragment mydynamicFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        addFrag();
    }


    private void addFrag()
    {
        // A fresh fragment is created for each onCreate, and the field keeps the reference to it.
        mydynamicFragment = new MydynamicFragment();
        addFrag(mydynamicFragment, R.id.main_activity_layout);
    }
}
