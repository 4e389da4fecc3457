/*
 * Shows a PlaceDetailFragment as this activity's content and declares a button field for xUtils
 * view injection. The fragment is created during onCreate and placed in the main_activity_layout
 * container.
 */
package com.brirenia.itennis.activity.find;

import android.os.Bundle;
import android.widget.Button;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.find.PlaceDetailFragment;

public class PlcaeDetailActivity extends BaseActivity
{
    private PlaceDetailFragment placeDetailFragment;

    /**
     * The xUtils ViewInject annotation marks this field to be bound to the view with id
     * id_place_reserve when injection is performed for this activity.
     */
    @ViewInject(R.id.id_place_reserve)
    private Button              id_place_reserve;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addFrag();
    }


    private void addFrag()
    {
        // Created afresh during each onCreate and passed to the inherited addFrag.
        placeDetailFragment = new PlaceDetailFragment();
        addFrag(placeDetailFragment, R.id.main_activity_layout);
    }
}
