/*
 * Click listener that starts TopicPagerActivity for one topic id, in the same way
 * OnHeadClickListener opens a user page.
 */
package com.brirenia.itennis.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brirenia.itennis.activity.dynamic.TopicPagerActivity;

/**
 * Opens the page of a topic when its header is tapped.
 */
public class OnTopicViewClickLister implements View.OnClickListener {

	private Context context;
	/**
	 * Sent as a long extra.
	 */
	private long topicId;

	/**
	 * @param context where the page is started from
	 * @param topicId id of the topic (Trend.getId())
	 */
	public OnTopicViewClickLister(Context context, long topicId) {
		this.context = context;
		this.topicId = topicId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, TopicPagerActivity.class);
		// TopicPagerFragment reads the topic from "trendid".
		intent.putExtra("trendid", topicId);
		// A Context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
