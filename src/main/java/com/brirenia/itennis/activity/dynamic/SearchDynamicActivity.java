/*
 * Shows a SearchDynamicFragment as this activity's content. It creates the fragment during
 * onCreate and passes it, with the main_activity_layout container id, to the inherited addFrag.
 */
package com.brirenia.itennis.activity.dynamic;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.dynamic.SearchDynamicFragment;

public class SearchDynamicActivity extends BaseActivity
{
    private SearchDynamicFragment searchDynamicFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The base onCreate has already run, as Android requires before fragments are added.
        addFrag();
    }


    private void addFrag()
    {
        searchDynamicFragment = new SearchDynamicFragment();
        addFrag(searchDynamicFragment, R.id.main_activity_layout);
    }

}
