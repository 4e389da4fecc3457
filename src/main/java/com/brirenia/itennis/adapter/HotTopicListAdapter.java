/*
 * Fills a fuller HotTopic row than HotTopicAdapter: a picture set through Utils.setHeadPhoto with
 * the shared ImageLoader, then the topic name, its content text and its join count. Each call to
 * convert writes all three text views again, so a reused row gets every text field replaced.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbStrUtil;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.HotTopic;
import com.brirenia.itennis.util.Utils;

import java.util.List;

public class HotTopicListAdapter extends CommonAdapter<HotTopic> {
	/**
	 * The library's singleton ImageLoader, the same instance every other adapter here gets from
	 * getInstance.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public HotTopicListAdapter(Context context, List<HotTopic> datas,
			int layoutId, AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
	}

	@Override
	public void convert(ViewHolder holder, HotTopic t) {
		ImageView hotTopicIcon = (ImageView) holder.getView(R.id.id_item_topic_img);
        Utils.setHeadPhoto(imageLoader, hotTopicIcon, t.getPicture());

		TextView hotTopTitle = (TextView) holder.getView(R.id.id_item_topic_title);
		hotTopTitle.setText(AbStrUtil.parseEmpty(t.getName()));

		TextView hotTopiccontent = (TextView) holder.getView(R.id.id_item_topic_content);
		hotTopiccontent.setText(AbStrUtil.parseEmpty(t.getContent()));

		TextView hotTipnum = (TextView) holder.getView(R.id.id_item_topic_num);
		// The join count becomes text by string concatenation, so a count of 12 is shown as "12".
		hotTipnum.setText(AbStrUtil.parseEmpty(t.getJoinNum()+""));
	}

}
