/*
 * Adapter rows for picking friends: each row shows a friend's photo, name and a checkbox, and a
 * parallel list of booleans holds each position's checked state so that recycled rows show the
 * right tick. createItemView reuses row views through a tagged ViewHolder and records each bound
 * view in map under the friend's id. It wires the checkbox so that a click first notifies the
 * registered callback and then stores the new state.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbStrUtil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.SelectFriends;
import com.brirenia.itennis.util.Utils;
import com.brirenia.itennis.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择好友
 * 
 */
public class SelectedSearchFriendAdapter extends AppAdapter<SelectFriends> {
    /**
     * Keyed by friend id. A recycled row view is stored again under each id it is bound to, so
     * several keys can point to the same view.
     */
    public HashMap<Long, View> map = new HashMap<Long, View>();
    public ImageLoader mImageLoader;
    public List<Boolean> mchecked;// 每个item的选中状态

    public SelectedSearchFriendAdapter(List<SelectFriends> list,
            Context context) {
        super(list, context);
        mImageLoader = ImageLoader.getInstance();
        // Sized once from the list given here, with every entry false, so its indexes match list
        // positions only up to that list's length.
        mchecked = new ArrayList<Boolean>();
        for(int i=0;i<list.size();i++){ 
        	mchecked.add(false);
        }
    }

    public interface SelectedFriendItemAdapterCallBack {
        void callBack(View v);
    }

    private SelectedFriendItemAdapterCallBack selectedFriendCallBack;

    /**
     * The callback may stay null, and clicks then only update mchecked.
     */
    public void setPageMilleCallBack(
    		SelectedFriendItemAdapterCallBack selectedFriendCallBack) {
        this.selectedFriendCallBack = selectedFriendCallBack;
    }

    @Override
    public View createItemView(final int position, View converView, ViewGroup parent) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder = null;
        if (converView == null) {
            converView = LayoutInflater.from(context).inflate(
                    R.layout.item_selected_friendlist_layout, null, true);
            holder = new ViewHolder(converView);
            converView.setTag(holder);
        } else
            holder = (ViewHolder) converView.getTag();
        Utils.setHeadPhoto(mImageLoader, holder.imgHeadview, list.get(position)
                .getPhoto());
        holder.tv_name.setText(AbStrUtil.parseEmpty(list.get(position).getName()));
        map.put(Long.parseLong(list.get(position).getId() + ""), converView);
        // This is set on every bind, because a reused row still carries the tick of the position
        // it showed before.
        holder.ischeckFriend.setChecked(mchecked.get(position));
        holder.ischeckFriend.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {
                // 第一步 点击触发CallBack接口
            	if (selectedFriendCallBack!=null) 
            	{
            		selectedFriendCallBack.callBack(v);
            	}
            	
                // 第二步 改变ischeck状态
                CheckBox cb = (CheckBox) v;
                // A CheckBox toggles before its click listener runs, so isChecked already returns
                // the new state. The callback above runs before this line and still sees the old
                // mchecked value.
                mchecked.set(position, cb.isChecked());
            }
        });
        
        return converView;
    }

    public class ViewHolder {
        @ViewInject(R.id.id_item_friendlist_img)
        private CircleImageView imgHeadview;
        @ViewInject(R.id.id_item_friendlist_nametv)
        private TextView tv_name;
        @ViewInject(R.id.id_item_selected_friend_cb)
        private CheckBox ischeckFriend;

        public ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }
}
