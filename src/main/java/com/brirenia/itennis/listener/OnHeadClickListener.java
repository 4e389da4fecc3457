/*
 * Click listener that opens the user page for one fixed user id. Its openUserPage is shared with
 * OnHeadItemClickListener in the same package.
 */
package com.brirenia.itennis.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brirenia.itennis.activity.myfriend.MyFriendDetailsActivity;
import com.brirenia.itennis.fragment.myfriend.MyFriendDetailsFragment;

/**
 * Opens the page of one user when a head photo or a name is tapped.
 */
public class OnHeadClickListener implements View.OnClickListener {

	private long userId;
	private Context context;

	/**
	 * @param userId id of the user whose page opens
	 * @param context where the page is started from
	 */
	public OnHeadClickListener(long userId, Context context) {
		this.userId = userId;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		openUserPage(context, userId);
	}

	/**
	 * Starts the user page (MyFriendDetailsActivity) for the given user id.
	 */
	static void openUserPage(Context context, long userId) {
		Intent intent = new Intent(context, MyFriendDetailsActivity.class);
		// The page reads the id as a long extra under MyFriendDetailsFragment.USER_ID.
		intent.putExtra(MyFriendDetailsFragment.USER_ID, userId);
		// Starting an activity from a Context that is not an Activity, such as the application or
		// a service, needs FLAG_ACTIVITY_NEW_TASK; from an Activity, the page joins that
		// activity's task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
