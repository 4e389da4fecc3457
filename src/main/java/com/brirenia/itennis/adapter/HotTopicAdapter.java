/*
 * Binds each HotTopic to a list row by writing only its name into one TextView, so the list shows
 * a single topic name per row.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbStrUtil;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.HotTopic;

import java.util.List;

public class HotTopicAdapter extends CommonAdapter<HotTopic> {

    public HotTopicAdapter(Context context, List<HotTopic> datas,
            int layoutId, AbsListView.LayoutParams lp) {
        super(context, datas, layoutId, lp);
    }

    @Override
    public void convert(ViewHolder holder, HotTopic t) {
        // The layout passed in as layoutId must contain id_item_hottopic_tv for this cast to find
        // its view.
        TextView tvhottopic = (TextView) holder.getView(R.id.id_item_hottopic_tv);
        tvhottopic.setText(AbStrUtil.parseEmpty(t.getName()));
    }

}
