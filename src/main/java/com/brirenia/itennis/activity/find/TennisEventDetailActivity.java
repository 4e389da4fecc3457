/*
 * Shows a TennisEventDetailFragment as this activity's content. The fragment is created during
 * onCreate and handed to the inherited addFrag with the main_activity_layout container id.
 */
package com.brirenia.itennis.activity.find;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.find.TennisEventDetailFragment;

public class TennisEventDetailActivity extends BaseActivity
{
    private TennisEventDetailFragment tennisEventDetailFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addFrag();
    }


    private void addFrag()
    {
        // A fresh fragment is made on each call, and the field keeps the current instance.
        tennisEventDetailFragment = new TennisEventDetailFragment();
        addFrag(tennisEventDetailFragment, R.id.main_activity_layout);
    }

}
