/*
 * Shows a PlaceSearchFragment as this activity's content. The fragment is created during onCreate
 * and attached to the main_activity_layout container through the inherited addFrag.
 */
package com.brirenia.itennis.activity.find;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.find.PlaceSearchFragment;

public class PlaceSearchActivity extends BaseActivity
{
    private PlaceSearchFragment placeSearchFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addFrag();
    }


    private void addFrag()
    {
        // A new fragment is built for each onCreate, and the field holds the latest instance.
        placeSearchFragment = new PlaceSearchFragment();
        addFrag(placeSearchFragment, R.id.main_activity_layout);
    }

}
