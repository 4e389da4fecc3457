/*
 * Shows a PlaceCommentAddFragment as this activity's content. The fragment is created during
 * onCreate and handed to the inherited addFrag together with the main_activity_layout container
 * id.
 */
package com.brirenia.itennis.activity.find;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.find.PlaceCommentAddFragment;

public class PlaceCommentAddActivity extends BaseActivity
{
    private PlaceCommentAddFragment placeCommentAddFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addFrag();
    }


    private void addFrag()
    {
        // Each call creates a fresh fragment instance and stores it in the field.
        placeCommentAddFragment = new PlaceCommentAddFragment();
        addFrag(placeCommentAddFragment, R.id.main_activity_layout);

    }

}
