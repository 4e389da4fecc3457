/*
 * Shows an OfficialReleaseDetailFragment as this activity's content. The fragment is created
 * during onCreate and placed in the main_activity_layout container through the inherited addFrag.
 */
package com.brirenia.itennis.activity.find;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.find.OfficialReleaseDetailFragment;

public class OfficialReleaseDetailActivity extends BaseActivity
{
    private OfficialReleaseDetailFragment officialReleaseDetailFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Called after the base onCreate, as Android requires before fragments are attached.
        addFrag();
    }


    private void addFrag()
    {
        officialReleaseDetailFragment = new OfficialReleaseDetailFragment();
        addFrag(officialReleaseDetailFragment, R.id.main_activity_layout);
    }

}
