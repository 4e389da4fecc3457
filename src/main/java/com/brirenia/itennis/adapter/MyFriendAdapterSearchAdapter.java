/*
 * Binds friend search results: each row shows the head photo and the name, with a null name shown
 * as empty text. Tapping the row's layout opens the friend through OnHeadClickListener, using that
 * result's id.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbStrUtil;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.SelectFriends;
import com.brirenia.itennis.listener.OnHeadClickListener;
import com.brirenia.itennis.util.Utils;
import com.brirenia.itennis.widget.CircleImageView;

import java.util.List;

public class MyFriendAdapterSearchAdapter extends CommonAdapter<SelectFriends> {

	private ImageLoader imageLoader = ImageLoader.getInstance();

	public MyFriendAdapterSearchAdapter(Context context, List<SelectFriends> datas, int layoutId, AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
	}

	@Override
	public void convert(ViewHolder holder, SelectFriends t) {
		CircleImageView headimg = (CircleImageView) holder.getView(R.id.id_item_friend_search_img);
		// Unlike the name, the photo value is passed on without parseEmpty.
		Utils.setHeadPhoto(imageLoader, headimg, t.getPhoto());

		TextView tvname = (TextView) holder.getView(R.id.id_item_friend_search_nametv);
		tvname.setText(AbStrUtil.parseEmpty(t.getName()));

		RelativeLayout lineardetails = (RelativeLayout) holder.getView(R.id.id_item_friend_search_linear);
		// A new listener is set on each bind, so a reused row always carries the id of the result
		// now shown.
		lineardetails.setOnClickListener(new OnHeadClickListener(t.getId(), context));
	}
}
