/*
 * Hosts a ReleaseDynamicFragment in the main_activity_layout container. On back, the fragment
 * saves its state first, and then the default back handling runs.
 */
package com.brirenia.itennis.activity.dynamic;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.dynamic.ReleaseDynamicFragment;

public class ReleaseDynamicActivity extends BaseActivity
{
    private ReleaseDynamicFragment releaseDynamicFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addFrag();
    }


    private void addFrag()
    {
        releaseDynamicFragment = new ReleaseDynamicFragment();
        addFrag(releaseDynamicFragment, R.id.main_activity_layout);
    }


    @Override
    public void onBackPressed()
    {
        // saveState has to come before super.onBackPressed, because the default handling may
        // finish the activity and remove the fragment. The null check covers a back press before
        // addFrag has assigned the field.
        if (releaseDynamicFragment != null) {
            releaseDynamicFragment.saveState();
        }
        super.onBackPressed();
    }

}
