/*
 * Hosts a DynamicDetailsFragment in the main_activity_layout container. On back, it sends the
 * fragment's current position to the calling screen as a result instead of doing the default back
 * handling.
 */
package com.brirenia.itennis.activity.dynamic;

import android.content.Intent;
import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.dynamic.DynamicDetailsFragment;

public class DynamicDetailsActivity extends BaseActivity
{
    /**
     * Kept so that onBackPressed can read the fragment's mPosition. Only addFrag assigns it,
     * during onCreate.
     */
    private DynamicDetailsFragment dynamicDetailsFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addFrag();
    }


    private void addFrag()
    {
        dynamicDetailsFragment = new DynamicDetailsFragment();
        addFrag(dynamicDetailsFragment, R.id.main_activity_layout);
    }


    @Override
    public void onBackPressed()
    {
        // With the fragment present, this puts its mPosition under "position", sets result code 99
        // and finishes with a slide-right exit animation. It never calls super.onBackPressed, so
        // this branch fully replaces the default back behaviour.
        if (dynamicDetailsFragment != null) {
            Intent intent = new Intent();
            intent.putExtra("position", dynamicDetailsFragment.mPosition);
            this.setResult(99, intent);
            finish();
            overridePendingTransition(0, R.anim.base_slide_right_out);
        }
    }
}
