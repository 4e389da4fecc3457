/*
 * Shows each OfficialPar as a row with its username and head photo. A tap on the row is handled by
 * an OnHeadClickListener built from the item's id. It uses the same row ids as ParametersAdapter
 * but reads different fields.
 */
package com.brirenia.itennis.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.OfficialPar;
import com.brirenia.itennis.listener.OnHeadClickListener;
import com.brirenia.itennis.util.Utils;

import java.util.List;

public class ParametersOfficialAdapter extends CommonAdapter<OfficialPar>
{
    private ImageLoader imageloader = ImageLoader.getInstance();
    
    public ParametersOfficialAdapter(Context context,
            List<OfficialPar> datas, int layoutId, AbsListView.LayoutParams lp)
    {
        super(context, datas, layoutId, lp);
    }
    
    @Override
    public void convert(ViewHolder holder, OfficialPar t)
    {
        
        TextView tv_name = holder.getView(R.id.id_tv_name);
        
        ImageView tv_photo = holder.getView(R.id.id_frag_all_par);
        
        tv_name.setText(t.getUsername());
        // A null or empty photo path shows the gray color resource instead of loading an image.
        // This also clears whatever photo a recycled row held.
        if (TextUtils.isEmpty(t.getHeadPhoto()))
        {
            tv_photo.setImageResource(R.color.gray);
        }
        else
        {
            Utils.setHeadPhoto(imageloader, tv_photo, t.getHeadPhoto());
        }
        
        LinearLayout linear_frienddetails = holder
                .getView(R.id.id_frag_paramter_linear);
        // The listener is rebuilt per bind, so it carries this item's id and not that of the row's
        // previous item.
        linear_frienddetails.setOnClickListener(new OnHeadClickListener(t
                .getId(), context));
    }
    
}
