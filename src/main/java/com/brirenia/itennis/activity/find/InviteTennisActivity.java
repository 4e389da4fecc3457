/*
 * Shows an InviteTennisFragment as this activity's content. The fragment is created during
 * onCreate and placed in the main_activity_layout container through the inherited addFrag.
 */
package com.brirenia.itennis.activity.find;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.find.InviteTennisFragment;

public class InviteTennisActivity extends BaseActivity
{
    private InviteTennisFragment invitetennisFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so the base setup is done before the fragment is added.
        addFrag();
    }


    private void addFrag()
    {
        invitetennisFragment = new InviteTennisFragment();
        addFrag(invitetennisFragment, R.id.main_activity_layout);
    }


}
