/*
 * Hosts the friend detail screen by placing a new MyFriendDetailsFragment into the
 * main_activity_layout container during onCreate.
 */
package com.brirenia.itennis.activity.myfriend;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.myfriend.MyFriendDetailsFragment;

/**
 * 我的朋友详细信息
 */
public class MyFriendDetailsActivity extends BaseActivity {

    private MyFriendDetailsFragment myFriendDetailsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFrag();
    }

    /**
     * No intent extras are read here, so the fragment is built with no arguments before being
     * handed to the inherited two-argument addFrag.
     */
    private void addFrag() {
        myFriendDetailsFragment = new MyFriendDetailsFragment();
        addFrag(myFriendDetailsFragment, R.id.main_activity_layout);
    }

}
