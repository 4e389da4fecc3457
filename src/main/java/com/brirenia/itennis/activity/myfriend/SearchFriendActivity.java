/*
 * Hosts the friend search screen by placing a new SearchFriendFragment into the
 * main_activity_layout container during onCreate.
 */
package com.brirenia.itennis.activity.myfriend;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.myfriend.SearchFriendFragment;

/**
 * 搜索好友
 */
public class SearchFriendActivity extends BaseActivity {

    private SearchFriendFragment searchFriendFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFrag();
    }

    /**
     * Called once from onCreate; the fragment is built with no arguments and handed to the
     * inherited two-argument addFrag.
     */
    private void addFrag() {
        searchFriendFragment = new SearchFriendFragment();
        addFrag(searchFriendFragment, R.id.main_activity_layout);
    }

}
