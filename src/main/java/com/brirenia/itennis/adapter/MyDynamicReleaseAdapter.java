/*
 * Renders timeline posts. Each row shows address, date, distance, title, body, an avatar and four
 * nested collections: pictures, comments, likes and follows. Every bind builds new child adapters
 * (ReleaseImgAdapter, CommentAdapter, LikeListAdapter, FollowsAdapter) over the post's own lists,
 * so no child adapter is reused between rows. The like and follow sections are hidden when their
 * lists are null or empty.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbStrUtil;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.ReleaseDynamictimeline;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.util.Utils;
import com.brirenia.itennis.widget.CircleImageView;
import com.brirenia.itennis.widget.MyGridView2;
import com.brirenia.itennis.widget.MyListView;

import java.util.List;

public class MyDynamicReleaseAdapter extends CommonAdapter<ReleaseDynamictimeline> {
    /**
     * The shared ImageLoader singleton, used here only for the avatar.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public MyDynamicReleaseAdapter(Context context,
            List<ReleaseDynamictimeline> datas, int layoutId,
            AbsListView.LayoutParams lp) {
        super(context, datas, layoutId, lp);
    }

    @Override
    public void convert(ViewHolder holder, ReleaseDynamictimeline t) {
        TextView addresstv = (TextView) holder
                .getView(R.id.item_id_mydynamic_address);
        addresstv.setText(AbStrUtil.parseEmpty(t.getAddress()));
        TextView datetv = (TextView) holder.getView(R.id.item_id_mydynamic_date);
        datetv.setText(AbStrUtil.parseEmpty(t.getDate()));
        TextView longtudetv = (TextView) holder
                .getView(R.id.item_id_mydynamic_longtude);
        longtudetv.setText(AbStrUtil.parseEmpty(t.getDistance()));
        TextView nametv = (TextView) holder.getView(R.id.id_item_dynamic_title);
        nametv.setText(AbStrUtil.parseEmpty(t.getName()));
        TextView contenttv = (TextView) holder
                .getView(R.id.id_item_dynamic_content);
        contenttv.setText(AbStrUtil.parseEmpty(t.getCentent()));
        CircleImageView headimg = (CircleImageView) holder.getView(R.id.id_item_dynamic_head);

        // The avatar comes from the logged-in user in UserDao, not from the post, so every row
        // shows the same head photo and a logged-in user must exist.
        Utils.setHeadPhoto(imageLoader, headimg, UserDao
                .getInstance(context).getUser().getHeadPhoto());
        MyGridView2 gridimg = (MyGridView2) holder
                .getView(R.id.id_item_dynamic_imgs);
        // Child adapters get null layout params, unlike this adapter, which receives them from its
        // caller.
        ReleaseImgAdapter gridImg = new ReleaseImgAdapter(context,
                t.getTimeLinePictures(), R.layout.item_dynamic_imgs, null);
        gridimg.setAdapter(gridImg);

        MyListView comment = (MyListView) holder
                .getView(R.id.id_item_comment_lv);
        CommentAdapter commentadapter = new CommentAdapter(context,
                t.getComments(), R.layout.item_dynamic_comment, null);
        comment.setAdapter(commentadapter);

        LinearLayout priselinear = (LinearLayout) holder
                .getView(R.id.id_item_praise_hint);
        // A null list and an empty list both hide the whole praise block, so a post with 0 likes
        // shows no empty grid.
        if (t.getLikes()!= null && t.getLikes().size()> 0){
			priselinear.setVisibility(View.VISIBLE);
			MyGridView2 likesgv = (MyGridView2) holder
					 .getView(R.id.id_item_dynamic_praise);
			LikeListAdapter likeadapter = new LikeListAdapter(
					 context, t.getLikes(),R.layout.item_dynamic_priases, null);
			 likesgv.setAdapter(likeadapter);
		} else {
			priselinear.setVisibility(View.GONE);
		}

        LinearLayout follpwslinear = (LinearLayout) holder
                .getView(R.id.id_item_share_hint);
        if (t.getFollows()!= null && t.getFollows().size()>0){
        	follpwslinear.setVisibility(View.VISIBLE);
        	MyGridView2 followgrid = (MyGridView2) holder
        			.getView(R.id.id_item_dynamic_shares);
        	// Follows reuse the like cell layout item_dynamic_priases, so both grids draw their
        	// cells the same way.
        	FollowsAdapter followadapter = new FollowsAdapter(
        			context, t.getFollows(), R.layout.item_dynamic_priases,null);
        	followgrid.setAdapter(followadapter);
        } else {
        	follpwslinear.setVisibility(View.GONE);
        }
    }

}
