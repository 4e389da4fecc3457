/*
 * Binds each EventMsgData item to its row view: a state image is shown or hidden from the item's
 * state code, and the title and date go into two text views after passing through
 * AbStrUtil.parseEmpty.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbStrUtil;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.EventMsgData;

import java.util.List;

public class EventMsgAdapter extends CommonAdapter<EventMsgData> {

	public EventMsgAdapter(Context context, List<EventMsgData> datas,
			int layoutId, AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
	}

	@Override
	public void convert(ViewHolder holder, EventMsgData t) {
		ImageView img_state = (ImageView) holder
				.getView(R.id.id_item_event_state);
		// Only "0" shows the image and "1" hides it; a null or any other state leaves the
		// visibility that the reused row already had.
		if (t.getState() != null) {
			if (t.getState().equals("0")) {
				img_state.setVisibility(View.VISIBLE);
			} else if (t.getState().equals("1")) {
				img_state.setVisibility(View.GONE);
			}
		}

		TextView tv_name = (TextView) holder.getView(R.id.id_item_event_name);
		tv_name.setText(AbStrUtil.parseEmpty(t.getTitle()));

		TextView tv_date = (TextView) holder.getView(R.id.id_item_event_date);
		tv_date.setText(AbStrUtil.parseEmpty(t.getDate()));
	}

}
