/*
 * Hosts a ReleaseEventFragment. On back, it asks the fragment to save its data first and then
 * falls through to the default back handling.
 */
package com.brirenia.itennis.activity.find;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.find.ReleaseEventFragment;

public class ReleaseEventActivity extends BaseActivity
{
    private ReleaseEventFragment releaseEventFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addFrag();
    }


    private void addFrag()
    {
        releaseEventFragment = new ReleaseEventFragment();
        addFrag(releaseEventFragment, R.id.main_activity_layout);
    }


    @Override
    public void onBackPressed()
    {
        // saveData must precede super.onBackPressed, which may finish the activity and drop the
        // fragment. The null check covers the case where addFrag never ran.
        if (releaseEventFragment != null) {
            releaseEventFragment.saveData();
        }
        super.onBackPressed();
    }

}
