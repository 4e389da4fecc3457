/*
 * Binds each dynamic comment to a row showing the commenter's name followed by a colon, and the
 * comment text.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbStrUtil;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.ReleaseDynamiccomments;

import java.util.List;

/**
 * @ClassName: CommentAdapter
 */
public class CommentAdapter extends CommonAdapter<ReleaseDynamiccomments> {

	public CommentAdapter(Context context, List<ReleaseDynamiccomments> datas, int layoutId, AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
	}

	@Override
	public void convert(ViewHolder holder, ReleaseDynamiccomments t) {
		TextView tvname = holder.getView(R.id.id_item_comment_name);
		// t.getUser() is dereferenced without a check, so every item must carry a user. The colon
		// is added before parseEmpty, so a null name shows as "null:".
		tvname.setText(AbStrUtil.parseEmpty(t.getUser().getName() + ":"));
		
		TextView tvcontent = holder.getView(R.id.id_item_comment_content);
		tvcontent.setText(AbStrUtil.parseEmpty(t.getContent()));
	}

}
