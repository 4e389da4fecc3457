/*
 * Binds each follower entry to a round head image, loading the user's head photo through
 * Utils.setHeadPhoto with the shared ImageLoader, or a fixed image string when the entry has no
 * user. Tapping the image opens MyFriendDetailsActivity.
 */
package com.brirenia.itennis.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.myfriend.MyFriendDetailsActivity;
import com.brirenia.itennis.bean.ReleaseDynamicfollows;
import com.brirenia.itennis.fragment.myfriend.MyFriendDetailsFragment;
import com.brirenia.itennis.util.Utils;
import com.brirenia.itennis.widget.CircleImageView;

import java.util.List;

public class FollowsAdapter extends CommonAdapter<ReleaseDynamicfollows> {

	private ImageLoader imageLoader = ImageLoader.getInstance();

	public FollowsAdapter(Context context, List<ReleaseDynamicfollows> datas,
			int layoutId, AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
	}

	@Override
	public void convert(ViewHolder holder, final ReleaseDynamicfollows t) {
		CircleImageView likehead = (CircleImageView) holder
				.getView(R.id.id_item_imsg);
		if (t.getUser() != null) {
			Utils.setHeadPhoto(imageLoader, likehead, t.getUser().getHeadPhoto());
		} else {
			imageLoader.displayImage("http://www.sample-host.example/wangqiu/",
					likehead);
		}

		// A new listener is set on every bind, so a reused row always opens the entry it shows
		// now; t is final so that the anonymous class can read it.
		likehead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MyFriendDetailsActivity.class);
				// Without a user no id extra is added, and the activity starts with none.
				if (t.getUser() != null) {
					intent.putExtra(MyFriendDetailsFragment.USER_ID, t.getUser().getId());
				}
				context.startActivity(intent);

			}
		});

	}

}
