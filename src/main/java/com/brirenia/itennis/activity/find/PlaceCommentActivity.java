/*
 * Shows a PlaceCommentFragment as this activity's content. The fragment is built during onCreate
 * and placed in the main_activity_layout container by the inherited addFrag.
 */
package com.brirenia.itennis.activity.find;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.find.PlaceCommentFragment;

public class PlaceCommentActivity extends BaseActivity
{
    private PlaceCommentFragment placeCommentFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Runs once the base onCreate has completed, which Android requires before a fragment is
        // attached.
        addFrag();
    }


    private void addFrag()
    {
        placeCommentFragment = new PlaceCommentFragment();
        addFrag(placeCommentFragment, R.id.main_activity_layout);
    }

}
