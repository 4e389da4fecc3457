/*
 * Shows each MyFriendData group as a row with its number and, when the group has users, a nested
 * MyListView of them. convert does not fill the nested list itself: it posts a message holding the
 * row's ViewHolder and the group, and the handler then builds a MyFriendAdapter and an
 * OnHeadItemClickListener over that same user list.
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
import com.brirenia.itennis.listener.OnHeadItemClickListener;
import com.brirenia.itennis.widget.MyListView;

import java.util.List;

public class FousMeAdapter extends CommonAdapter<MyFriendData> {
	private MyFriendAdapter adapter;
	private MyFriendData data;
	/**
	 * Built with no looper argument, so it runs the messages on the thread that created the
	 * adapter.
	 */
	private Handler friendHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ViewHolder holder = (ViewHolder) msg.obj;
			MyFriendData data = (MyFriendData) msg.getData()
					.getSerializable("data");
			MyListView id_item_selected_lv = (MyListView) holder
					.getView(R.id.id_item_selected_lv);
			// This field is replaced on each message, so it holds only the adapter of the last row
			// handled.
			adapter = new MyFriendAdapter(context, data.getUsers(),
					R.layout.item_myfriend_layout, null);
			id_item_selected_lv.setAdapter(adapter);
			id_item_selected_lv.setOnItemClickListener(new OnHeadItemClickListener(data
					.getUsers(), context));
		};
	};

	public FousMeAdapter(Context context, List<MyFriendData> datas,
			int layoutId, AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
	}

	@Override
	public void convert(ViewHolder holder, MyFriendData t) {
		TextView id_item_selected_top_tv = (TextView) holder
				.getView(R.id.id_item_selected_top_tv);
		id_item_selected_top_tv.setText(t.getNumber() + "");

		MyListView id_item_selected_lv = (MyListView) holder
				.getView(R.id.id_item_selected_lv);
		// A null or empty user list hides the nested list and posts nothing.
		if (t.getUsers() != null && t.getUsers().size() > 0) {
			id_item_selected_lv.setVisibility(View.VISIBLE);
			Bundle bundler = new Bundle();
			bundler.putSerializable("data", t);
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = holder;
			msg.setData(bundler);
			friendHandler.sendMessage(msg);

		} else {
			id_item_selected_lv.setVisibility(View.GONE);
		}
	}
}
