/*
 * Shows an OfficialAllParamFragment as this activity's content. The fragment is created during
 * onCreate and attached to the main_activity_layout container by the inherited addFrag.
 */
package com.brirenia.itennis.activity.find;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.find.OfficialAllParamFragment;

public class OfficialAllParamActivity extends BaseActivity
{
    /**
     * Despite its name, this field holds the OfficialAllParamFragment that addFrag creates.
     */
    private OfficialAllParamFragment invitetennisFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addFrag();
    }


    private void addFrag()
    {
        invitetennisFragment = new OfficialAllParamFragment();
        addFrag(invitetennisFragment, R.id.main_activity_layout);

    }


}
