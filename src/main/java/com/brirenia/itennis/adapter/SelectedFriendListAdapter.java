/*
 * Shows groups of friends, each row with a number heading and a nested MyListView of that group's
 * users. A group with users causes convert to post a message to friendHandler carrying the row's
 * ViewHolder and the group. The handler later builds a SelectedFriendItemAdapter over the users
 * and sets it on that row's nested list. A null or empty user list hides the nested list instead.
 */
package com.brirenia.itennis.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.MyFriendData;
import com.brirenia.itennis.widget.MyListView;

import java.util.List;

public class SelectedFriendListAdapter extends CommonAdapter<MyFriendData> {
	/**
	 * The handler overwrites this with the nested list it last filled. convert uses a local
	 * variable of the same name and does not touch this field.
	 */
	public MyListView id_item_selected_lv;

	public SelectedFriendListAdapter(Context context,
			List<MyFriendData> datas, int layoutId, AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
	}

	@Override
	public void convert(ViewHolder holder, MyFriendData t) {
		TextView id_item_selected_top_tv = holder
				.getView(R.id.id_item_selected_top_tv);
		// Appending "" guarantees setText receives a string. An int passed alone would be taken as
		// a string resource id.
		id_item_selected_top_tv.setText(t.getNumber() + "");

		MyListView id_item_selected_lv = holder
				.getView(R.id.id_item_selected_lv);

		if (t.getUsers() == null || t.getUsers().size() <= 0) {
			id_item_selected_lv.setVisibility(View.GONE);
		} else {
			id_item_selected_lv.setVisibility(View.VISIBLE);
			Bundle bundler = new Bundle();
			bundler.putSerializable("data", t);
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = holder;
			msg.setData(bundler);
			// The nested adapter is set only after this bind returns, when the handler's thread
			// reaches the message. handleMessage never reads what, so the value 1 is not checked.
			friendHandler.sendMessage(msg);
		}

	}

	/**
	 * Holds only the item adapter built for the most recently handled row.
	 */
	private SelectedFriendItemAdapter adapter;
	private MyFriendData data;
	// Fills the nested friend list of the row carried in msg.obj
	private Handler friendHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// msg.obj is the ViewHolder posted by convert, and the group is read back from the
			// Bundle under the key "data".
			ViewHolder holder = (ViewHolder) msg.obj;
			MyFriendData data = (MyFriendData) msg.getData().getSerializable(
					"data");
			id_item_selected_lv = (MyListView) holder
					.getView(R.id.id_item_selected_lv);
			// A new adapter with null layout params is built for every handled message, so every
			// bind of a non-empty group creates one.
			adapter = new SelectedFriendItemAdapter(context, data.getUsers(),
					R.layout.item_selected_friendlist_layout, null);
			id_item_selected_lv.setAdapter(adapter);
		};
	};

}
