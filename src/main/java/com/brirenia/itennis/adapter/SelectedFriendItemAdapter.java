/*
 * Binds each User to a row with a round head photo, the name and a check box, and writes the box's
 * state back into the User's selected flag. SelectedFriendListAdapter builds this adapter for the
 * nested list inside each group row.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbStrUtil;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.util.Utils;
import com.brirenia.itennis.widget.CircleImageView;

import java.util.List;

public class SelectedFriendItemAdapter extends CommonAdapter<User>
{
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    
    public SelectedFriendItemAdapter(Context context, List<User> datas,
            int layoutId, AbsListView.LayoutParams lp)
    {
        super(context, datas, layoutId, lp);
        
    }
    
    @Override
    public void convert(ViewHolder holder, final User t)
    {
        CircleImageView imgHeadview = holder
                .getView(R.id.id_item_selected_friendlist_img);
        TextView tvname = holder
                .getView(R.id.id_item_selected_friendlist_nametv);
        // The raw head photo path is requested here, and then the same view and path are passed to
        // Utils.setHeadPhoto.
        mImageLoader.displayImage(t.getHeadPhoto(), imgHeadview);
        
        Utils.setHeadPhoto(mImageLoader, imgHeadview, t.getHeadPhoto());
        
        tvname.setText(AbStrUtil.parseEmpty(t.getName()) + "");
        
        RelativeLayout view = holder.getView(R.id.id_item_linear_details);
        CheckBox ischeckFriend = holder
                .getView(R.id.id_item_selected_friendlist_cb);
        
        // The old listener is detached before setChecked. A recycled check box still carries the
        // listener of the User it showed before, and restoring the state would otherwise flip that
        // other User's flag.
        ischeckFriend.setOnCheckedChangeListener(null);
        ischeckFriend.setChecked(t.isSelected());
        ischeckFriend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked)
            {
                // The selection lives in the User objects themselves, so callers read the choices
                // from the same list they passed in.
                t.setSelected(isChecked);
            }
        });
        
    }
    
}
