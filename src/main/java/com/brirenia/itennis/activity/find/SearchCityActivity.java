/*
 * Shows a SearchCityFragment as this activity's content. The fragment is created during onCreate
 * and attached to the main_activity_layout container by the inherited addFrag.
 */
package com.brirenia.itennis.activity.find;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.find.SearchCityFragment;

public class SearchCityActivity extends BaseActivity
{
    private SearchCityFragment searchCityFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so the base activity is set up before the fragment is added.
        addFrag();
    }


    private void addFrag()
    {
        searchCityFragment = new SearchCityFragment();
        addFrag(searchCityFragment, R.id.main_activity_layout);
    }

}
