/*
 * Shows the weather screen by placing a new WeatherFragment into the layout container with id
 * main_activity_layout once the activity is created.
 */
package com.brirenia.itennis.activity.find;

import android.os.Bundle;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;
import com.brirenia.itennis.fragment.find.WeatherFragment;

public class WeatherActivity extends BaseActivity {
    private WeatherFragment weatherFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFrag();
    }

    /**
     * 显示该页
     */
    private void addFrag() {
        // A new fragment instance is built on every onCreate call and kept in weatherFragment.
        weatherFragment = new WeatherFragment();
        addFrag(weatherFragment, R.id.main_activity_layout);
    }
}
