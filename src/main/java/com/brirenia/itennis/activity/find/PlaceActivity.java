/*
 * Shows a PlaceFragment as this activity's content. The fragment is created during onCreate and
 * attached to the main_activity_layout container through the inherited addFrag.
 */
package com.brirenia.itennis.activity.find;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.find.PlaceFragment;

public class PlaceActivity extends BaseActivity
{
    private PlaceFragment placeFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addFrag();
    }


    private void addFrag()
    {

        // A new fragment is created on every call, and the field keeps the reference.
        placeFragment = new PlaceFragment();
        addFrag(placeFragment, R.id.main_activity_layout);
    }

}
