/*
 * Shows the avatar of each user who liked a post, and opens that user's detail screen when the
 * avatar is tapped.
 */
package com.brirenia.itennis.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.myfriend.MyFriendDetailsActivity;
import com.brirenia.itennis.bean.ReleaseDynamiclikes;
import com.brirenia.itennis.fragment.myfriend.MyFriendDetailsFragment;
import com.brirenia.itennis.util.Utils;
import com.brirenia.itennis.widget.CircleImageView;

import java.util.List;

public class LikeListAdapter extends CommonAdapter<ReleaseDynamiclikes> {
    /**
     * The shared ImageLoader singleton, used for every avatar in the grid.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public LikeListAdapter(Context context, List<ReleaseDynamiclikes> datas, int layoutId, AbsListView.LayoutParams lp) {
        super(context, datas, layoutId, lp);
    }

    @Override
    public void convert(ViewHolder holder, final ReleaseDynamiclikes t) {
        CircleImageView likehead = (CircleImageView) holder.getView(R.id.id_item_imsg);
        // A like without a user loads only the bare base path instead of a head photo.
        if (t.getUser() != null) {
            Utils.setHeadPhoto(imageLoader, likehead,
                    t.getUser().getHeadPhoto());
        } else {
            imageLoader.displayImage("http://www.app-host.example/wangqiu/", likehead);
        }

        // The listener captures this row's item, so a reused view gets a new listener on every
        // bind. When there is no user, the activity still starts but without a USER_ID extra.
        likehead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        MyFriendDetailsActivity.class);
                if (t.getUser() != null) {
                    intent.putExtra(MyFriendDetailsFragment.USER_ID, t.getUser().getId());
                }
                context.startActivity(intent);
            }
        });
    }
}
