/*
 * Binds notification rows for CommentMsg items: name, date and content are set as given, without
 * parseEmpty. The avatar is loaded through Utils.setHeadPhoto with the shared ImageLoader
 * instance, and tapping it runs an OnHeadClickListener built from the item's user id and the
 * context.
 */
package com.brirenia.itennis.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.CommentMsg;
import com.brirenia.itennis.listener.OnHeadClickListener;
import com.brirenia.itennis.util.Utils;
import com.brirenia.itennis.widget.CircleImageView;

import java.util.List;

/**
 * 通知
 */
public class CommontAdapter extends CommonAdapter<CommentMsg> {
	private ImageLoader mImageLoader;

	public CommontAdapter(Context context, List<CommentMsg> datas, int layoutId, AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public void convert(ViewHolder holder, final CommentMsg t) {
		
		TextView tv_name = holder.getView(R.id.id_frag_comment_name);
		TextView tv_time = holder.getView(R.id.id_comment_time);
		TextView tv_content = holder.getView(R.id.id_comment_content);
		CircleImageView headView = holder.getView(R.id.id_frag_comment_head);
		
		tv_name.setText(t.getName());
		tv_time.setText(t.getDate());
		tv_content.setText(t.getContent());
		Utils.setHeadPhoto(mImageLoader, headView, t.getHeadPhoto());
		// A new listener is made on every bind so a recycled avatar view always targets the
		// current row's user.
		headView.setOnClickListener(new OnHeadClickListener(t.getUserid(),context));
	}

}
