/*
 * Hosts an OfficialReleaseCommentFragment. When the user presses back, it makes the fragment save
 * its comment cache before the default back handling runs.
 */
package com.brirenia.itennis.activity.find;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.find.OfficialReleaseCommentFragment;

public class OfficialReleaseCommentActivity extends BaseActivity
{
    private OfficialReleaseCommentFragment officialReleaseCommentFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addFrag();
    }


    private void addFrag()
    {
        officialReleaseCommentFragment = new OfficialReleaseCommentFragment();
        addFrag(officialReleaseCommentFragment, R.id.main_activity_layout);
    }


    @Override
    public void onBackPressed()
    {
        // saveCommentCache runs before super.onBackPressed, while the fragment is still attached.
        // The null check skips saving if the fragment was never created.
        if (officialReleaseCommentFragment != null) {
            officialReleaseCommentFragment.saveCommentCache();
        }

        super.onBackPressed();
    }

}
