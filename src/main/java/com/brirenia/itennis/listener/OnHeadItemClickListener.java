/*
 * Maps a tapped row of a list or grid to its User and opens that user's page through
 * OnHeadClickListener.openUserPage.
 */
package com.brirenia.itennis.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brirenia.itennis.bean.User;

import java.util.List;

/**
 * Opens the page of the user tapped in a list or grid of users (likes, forwards, friends...).
 */
public class OnHeadItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Kept by reference, not copied, so later changes to the list are seen and its order must stay
	 * the rows' order.
	 */
	private List<User> users;
	private Context context;

	/**
	 * @param users the users the list shows, in the order of its rows
	 * @param context where the page is started from
	 */
	public OnHeadItemClickListener(List<User> users, Context context) {
		this.users = users;
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header views of a ListView shift the positions; the adapter's own index is used.
		if (parent instanceof ListView) {
			// E.g. with one header view, a tap on the first user row gives position 1, which
			// becomes 0.
			position -= ((ListView) parent).getHeaderViewsCount();
		}
		// A header (negative position), a footer past the end, or a null list opens nothing.
		if (users == null || position < 0 || position >= users.size()) {
			return;
		}
		User user = users.get(position);
		if (user != null) {
			OnHeadClickListener.openUserPage(context, user.getId());
		}
	}
}
