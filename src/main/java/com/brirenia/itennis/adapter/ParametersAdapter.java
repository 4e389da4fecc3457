/*
 * Shows each Parameters entry as a row with its cname and cphoto. A tap on the row is handled by
 * an OnHeadClickListener built from the entry's cid.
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
import com.brirenia.itennis.bean.Parameters;
import com.brirenia.itennis.listener.OnHeadClickListener;
import com.brirenia.itennis.util.Utils;

import java.util.List;

public class ParametersAdapter extends CommonAdapter<Parameters>
{
    private ImageLoader imageloader = ImageLoader.getInstance();
    
    public ParametersAdapter(Context context, List<Parameters> datas, int layoutId,
            AbsListView.LayoutParams lp)
    {
        super(context, datas, layoutId, lp);
    }
    
    @Override
    public void convert(ViewHolder holder, Parameters t)
    {
        
        TextView tv_name = holder.getView(R.id.id_tv_name);
        
        ImageView tv_photo = holder.getView(R.id.id_frag_all_par);
        
        tv_name.setText(t.getCname());
        // A null or empty photo path shows the gray color resource without calling the loader.
        // This also replaces any photo a recycled row still holds.
        if (TextUtils.isEmpty(t.getCphoto()))
        {
            tv_photo.setImageResource(R.color.gray);
        }
        else
        {
            Utils.setHeadPhoto(imageloader, tv_photo, t.getCphoto());
        }
        
        LinearLayout linear_frienddetails = holder
                .getView(R.id.id_frag_paramter_linear);
        // The listener is rebuilt on each bind, so it carries this entry's cid rather than the one
        // from the row's earlier item.
        linear_frienddetails.setOnClickListener(new OnHeadClickListener(t
                .getCid(), context));
    }
    
}
