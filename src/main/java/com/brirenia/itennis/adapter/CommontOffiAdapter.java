/*
 * Binds official notification rows for CommentOfficial items, with name, date and content set as
 * given. The avatar loads through Utils.setHeadPhoto with the shared ImageLoader. An
 * OnHeadClickListener built from getUserId and the context handles avatar taps.
 */
package com.brirenia.itennis.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.CommentOfficial;
import com.brirenia.itennis.listener.OnHeadClickListener;
import com.brirenia.itennis.util.Utils;
import com.brirenia.itennis.widget.CircleImageView;

import java.util.List;

/**
 * 通知
 */
public class CommontOffiAdapter extends CommonAdapter<CommentOfficial> {
	private ImageLoader mImageLoader;

	public CommontOffiAdapter(Context context, List<CommentOfficial> datas, int layoutId, AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public void convert(ViewHolder holder, final CommentOfficial t) {
		
		TextView tv_name = holder.getView(R.id.id_frag_comment_name);
		TextView tv_time = holder.getView(R.id.id_comment_time);
		TextView tv_content = holder.getView(R.id.id_comment_content);
		CircleImageView headView = holder.getView(R.id.id_frag_comment_head);
		
		tv_name.setText(t.getName());
		tv_time.setText(t.getDate());
		tv_content.setText(t.getContent());
		Utils.setHeadPhoto(mImageLoader, headView, t.getHeadPhoto());
		// Rebuilt on every bind so the reused avatar view points at this row's user.
		headView.setOnClickListener(new OnHeadClickListener(t.getUserId(),context));
	}

}
