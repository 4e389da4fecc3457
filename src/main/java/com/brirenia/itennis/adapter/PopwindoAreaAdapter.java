/*
 * Shows each Area as a single text row holding its district name, with parseEmpty applied to the
 * name.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbStrUtil;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.Area;

import java.util.List;

public class PopwindoAreaAdapter extends CommonAdapter<Area>
{
    public PopwindoAreaAdapter(Context context, List<Area> datas, int layoutId,
            AbsListView.LayoutParams lp)
    {
        super(context, datas, layoutId, lp);
    }
    
    @Override
    public void convert(ViewHolder holder, Area t)
    {
        TextView tv_area = holder.getView(R.id.id_tv_area);
        
        // Only the district name is bound; the other Area fields are not used by this adapter.
        tv_area.setText(AbStrUtil.parseEmpty(t.getDistrictName()) + "");
    }
    
}
