/*
 * Hosts a PlaceReserveFragment in the main_activity_layout container. On back, the fragment saves
 * its data before the default back handling runs.
 */
package com.brirenia.itennis.activity.find;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.find.PlaceReserveFragment;

public class PlaceReserveActivity extends BaseActivity
{
    private PlaceReserveFragment placeReserveFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addFrag();
    }


    private void addFrag()
    {
        placeReserveFragment = new PlaceReserveFragment();
        addFrag(placeReserveFragment, R.id.main_activity_layout);
    }


    @Override
    public void onBackPressed()
    {
        // The save happens before super.onBackPressed, so it runs while the fragment is still
        // present. A null field, meaning a back press before addFrag, skips the save.
        if (placeReserveFragment != null) {
            placeReserveFragment.saveData();
        }

        super.onBackPressed();
    }
}
