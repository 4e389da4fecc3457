/*
 * Binds each User to a row with their head photo and name. A tap on the row goes to an
 * OnHeadClickListener with the user's id. A long press goes to the optional IThumpUpCallBack with
 * the pressed view and that user.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbStrUtil;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.listener.OnHeadClickListener;
import com.brirenia.itennis.util.Utils;

import java.util.List;

public class ThumpUpAdapter extends CommonAdapter<User> {

	private ImageLoader imageLoader =ImageLoader.getInstance();

	/**
	 * Null until setCallBack is called. Until then, long presses do nothing but are still
	 * consumed.
	 */
	private IThumpUpCallBack callBack;
	
	public void setCallBack(IThumpUpCallBack callBack) {
		this.callBack = callBack;
	}

	public ThumpUpAdapter(Context context, List<User> datas, int layoutId,
			AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);

	}
	
	public interface IThumpUpCallBack{
		void callBack(View v,User user);
	}
	
	@Override
	public void convert(ViewHolder holder, final User t) {
		ImageView headimg = holder.getView(R.id.id_item_thumb_up_headimg);
		imageLoader.displayImage("http://www.courtside.example/wangqiu/"+t.getHeadPhoto(), headimg);

		Utils.setHeadPhoto(imageLoader, headimg, t.getHeadPhoto());
		TextView tvname = holder.getView(R.id.id_item_thumb_up_nametv);
		tvname.setText(AbStrUtil.parseEmpty(t.getName()));
		LinearLayout itemlayout = holder.getView(R.id.id_item_layout);
		itemlayout.setOnClickListener(new OnHeadClickListener(t.getId(), context));
		itemlayout.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if (callBack!=null) 
				{
					callBack.callBack(v,t);
				}
				// Returning true consumes the long press, so the row's click listener does not
				// also fire when the finger lifts.
				return true;
			}
		});
	}
}
