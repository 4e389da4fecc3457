/*
 * Binds each SelectFriends item to a row with a round head photo, the name passed through
 * parseEmpty, and a check box that shows the item's selected flag.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbStrUtil;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.SelectFriends;
import com.brirenia.itennis.util.Utils;
import com.brirenia.itennis.widget.CircleImageView;

import java.util.List;

public class SearchFriendAdapter extends CommonAdapter<SelectFriends>
{
    private ImageLoader imageLoader = ImageLoader.getInstance();
    
    public SearchFriendAdapter(Context context, List<SelectFriends> datas,
            int layoutId, AbsListView.LayoutParams lp)
    {
        super(context, datas, layoutId, lp);
    }
    
    @Override
    public void convert(ViewHolder holder, SelectFriends t)
    {
        // 设置头像
        CircleImageView headimg = holder
                .getView(R.id.id_item_friendlist_img);
        Utils.setHeadPhoto(imageLoader, headimg, t.getPhoto());
        
        // 名字
        TextView tvname = holder
                .getView(R.id.id_item_friendlist_nametv);
        tvname.setText(AbStrUtil.parseEmpty(t.getName()));
        
        RelativeLayout view = holder.getView(R.id.id_linear_details);
        
        CheckBox cbSlected = holder
                .getView(R.id.id_item_selected_friend_cb);
        
        // The box only mirrors isSelected. No change listener is attached here, so toggling the
        // box does not write back to the item.
        cbSlected.setChecked(t.isSelected());
    }
    
}
