/*
 * Shows an OfficialReleaseSearchFragment as this activity's content. The fragment is built during
 * onCreate and passed, with the main_activity_layout container id, to the inherited addFrag.
 */
package com.brirenia.itennis.activity.find;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.find.OfficialReleaseSearchFragment;

public class OfficialReleaseSearchActivity extends BaseActivity
{
    private OfficialReleaseSearchFragment officialReleaseSearchFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addFrag();
    }


    private void addFrag()
    {
        // A fresh fragment instance is made each time, and the field holds the current one.
        officialReleaseSearchFragment = new OfficialReleaseSearchFragment();
        addFrag(officialReleaseSearchFragment, R.id.main_activity_layout);
    }

}
