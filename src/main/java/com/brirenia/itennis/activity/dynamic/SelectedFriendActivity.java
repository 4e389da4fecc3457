/*
 * Shows a SelectedFriendFragment as this activity's content. The fragment is created during
 * onCreate and attached to the main_activity_layout container through the inherited addFrag.
 */
package com.brirenia.itennis.activity.dynamic;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.dynamic.SelectedFriendFragment;

public class SelectedFriendActivity extends BaseActivity
{
    private SelectedFriendFragment selectedFriendFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addFrag();
    }


    private void addFrag()
    {
        // Each call builds a new fragment, and the field then refers to the latest one.
        selectedFriendFragment = new SelectedFriendFragment();
        addFrag(selectedFriendFragment, R.id.main_activity_layout);
    }

}
