/*
 * Binds Comment rows that are either top-level comments or replies. Replies take avatar and name
 * from their own fields, and their content is prefixed with the reply string and
 * t.getUser().getName(). Top-level comments take avatar and name from t.getUser(). The reply
 * button is shown only on top-level comments by a user other than the current one, and its clicks
 * go to the callback set through setCallBack. Tapping an avatar opens MyFriendDetailsActivity with
 * a "user_id" extra.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbStrUtil;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.myfriend.MyFriendDetailsActivity;
import com.brirenia.itennis.bean.Comment;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.util.Utils;

import java.util.List;

/**
 * 评论和回复
 *
 */
public class CommentMsgAdapter extends CommonAdapter<Comment> {
	/**
	 * Loaded once in the constructor; a later change of the stored user is not seen by this
	 * adapter.
	 */
	private User currUser;

	/**
	 * Lets the host screen handle a reply tap, receiving the tapped view and its comment.
	 */
	public interface ICommentMsgAdapterCallBack {
		void callBack(View v, Comment comment);
	}

	private ICommentMsgAdapterCallBack callBack;

	public void setCallBack(ICommentMsgAdapterCallBack callBack) {
		this.callBack = callBack;
	}

	private ImageLoader mImageLoader;

	public CommentMsgAdapter(Context context, List<Comment> datas, int layoutId, AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
		mImageLoader = ImageLoader.getInstance();
		currUser = UserDao.getInstance(context).getUser();
	}

	@Override
	public void convert(ViewHolder holder, final Comment t) {
		ImageView iv_head = holder.getView(R.id.id_frag_mine_head);
		TextView tv_content = holder.getView(R.id.id_item_comment_content);
		TextView tv_name = holder.getView(R.id.id_item_comment_name);
		TextView tv_date = holder.getView(R.id.id_item_comment_time);
		tv_date.setText(AbStrUtil.parseEmpty(t.getTime()));
		
		iv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyFriendDetailsActivity.class);
				// The id source matches the avatar source below: a reply's own user id, otherwise
				// the nested user's id.
				if(t.isReply()){
					intent.putExtra("user_id",t.getUserId());
				}else{
					intent.putExtra("user_id", t.getUser().getId());
				}
				context.startActivity(intent);
			}
		});
		
		if (t.isReply()) {
			Utils.setHeadPhoto(mImageLoader, iv_head, t.getHeadUrl());
			tv_name.setText(AbStrUtil.parseEmpty(t.getName()));
		} else if (t.getUser() != null) {
			Utils.setHeadPhoto(mImageLoader, iv_head, t.getUser().getHeadUrl());
			tv_name.setText(AbStrUtil.parseEmpty(t.getUser().getName()));
		}

		Button reply = (Button) holder.getView(R.id.id_bt_reply);
		if (t.isReply()) {
			// In the reply branch t.getUser() is dereferenced without the null check used at the
			// avatar step above.
			tv_content.setText(context.getResources().getString(R.string.dynamic_reply) + t.getUser().getName() + " "
					+ AbStrUtil.parseEmpty(t.getContent()));
			reply.setVisibility(View.GONE);
		} else {
			// Any exception here, such as a null user, is swallowed, leaving button visibility and
			// content as the recycled view last had them.
			try {
				if (t.getUser().getId() == currUser.getId()) {
					reply.setVisibility(View.GONE);
				} else {
					reply.setVisibility(View.VISIBLE);
				}
				tv_content.setText(AbStrUtil.parseEmpty(t.getContent()));
			} catch (Exception e) {
			}
		}

		// Attached even when the button is hidden; callBack is checked at click time, so it may be
		// set after rows are bound.
		reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callBack != null) {
					callBack.callBack(v, t);
				}
			}
		});
	}
}
