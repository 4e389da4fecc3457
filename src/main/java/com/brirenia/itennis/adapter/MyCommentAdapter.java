/*
 * Binds comments to rows in two shapes. A reply shows the reply hint with two clickable names,
 * each opening a profile through OnHeadClickListener. A plain comment shows one clickable name
 * next to a dot. Both shapes show the comment text.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbStrUtil;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.Comment;
import com.brirenia.itennis.listener.OnHeadClickListener;

import java.util.List;

public class MyCommentAdapter extends CommonAdapter<Comment> {

	public MyCommentAdapter(Context context, List<Comment> datas,
			int layoutId, AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
	}

	@Override
	public void convert(ViewHolder holder, Comment t) {
		TextView tv_content = (TextView) holder
				.getView(R.id.id_item_comment_content);

		TextView tv_name = (TextView) holder.getView(R.id.id_item_comment_name);

		TextView tv_reply = (TextView) holder.getView(R.id.id_item_reply_touser);

		View view_hint = holder.getView(R.id.id_item_reply_hint);
		View dot_hint = holder.getView(R.id.id_item_dot_hint);

		if (t.isReply()) {// 回复时显示回复
			view_hint.setVisibility(View.VISIBLE);
			dot_hint.setVisibility(View.GONE);
			tv_name.setText(AbStrUtil.parseEmpty(t.getName()));
			// In a reply, tv_name uses the comment's own name and userId, while tv_reply uses
			// getUser()'s name with a trailing colon. getUser() must be non-null in both branches.
			tv_reply.setText(AbStrUtil.parseEmpty(t.getUser().getName()) + ":");

            tv_name.setOnClickListener(new OnHeadClickListener(t.getUserId(), context));
            tv_reply.setOnClickListener(new OnHeadClickListener(t.getUser().getId(), context));
		} else {
			view_hint.setVisibility(View.GONE);
			dot_hint.setVisibility(View.VISIBLE);
			// Here the name and profile target both come from getUser(), not from the comment's
			// own name field.
			tv_name.setText(AbStrUtil.parseEmpty(t.getUser().getName()));
			tv_name.setOnClickListener(new OnHeadClickListener(t.getUser().getId(), context));
		}
		tv_content.setText(AbStrUtil.parseEmpty(t.getContent()));
	}
}
