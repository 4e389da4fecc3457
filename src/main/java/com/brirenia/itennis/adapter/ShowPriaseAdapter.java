/*
 * Binds each User to an item that shows only their head photo, loaded through the shared
 * ImageLoader. Tapping the image passes that user's id and the context to an OnHeadClickListener.
 */
package com.brirenia.itennis.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.listener.OnHeadClickListener;
import com.brirenia.itennis.util.Utils;

import java.util.List;

public class ShowPriaseAdapter extends CommonAdapter<User>{

	private ImageLoader mImageLoader = ImageLoader.getInstance();
	
	public ShowPriaseAdapter(Context context, List<User> datas,
			int layoutId,AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
	}
	
	@Override
	public void convert(ViewHolder holder, final User t) {
		 ImageView iv_img = holder.getView(R.id.id_item_imsg);
		 Utils.setHeadPhoto(mImageLoader, iv_img,t.getHeadPhoto());
		 // A new listener is made on each bind, so a recycled image always carries the id of the
		 // user it now shows.
		 iv_img.setOnClickListener(new OnHeadClickListener(t.getId(), context));
	}
}
