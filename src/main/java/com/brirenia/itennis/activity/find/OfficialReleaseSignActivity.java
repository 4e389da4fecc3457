/*
 * Hosts an OfficialReleaseSignFragment. On back, it first asks the fragment to save its data, and
 * then the default back handling takes over.
 */
package com.brirenia.itennis.activity.find;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.find.OfficialReleaseSignFragment;

public class OfficialReleaseSignActivity extends BaseActivity
{
    private OfficialReleaseSignFragment officialReleaseSignFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addFrag();
    }


    private void addFrag()
    {
        officialReleaseSignFragment = new OfficialReleaseSignFragment();
        addFrag(officialReleaseSignFragment, R.id.main_activity_layout);
    }


    @Override
    public void onBackPressed()
    {
        // saveData must be called before super.onBackPressed, which may finish the activity. The
        // null check covers a back press before addFrag has run.
        if (officialReleaseSignFragment != null) {
            officialReleaseSignFragment.saveData();
        }
        super.onBackPressed();
    }
}
