/*
 * Lists Area items by province name, one text row per item, with parseEmpty applied to the name.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbStrUtil;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.Area;

import java.util.List;

public class SelectedCityAdapter extends CommonAdapter<Area>
{
    
    public SelectedCityAdapter(Context context, List<Area> datas, int layoutId,
            AbsListView.LayoutParams lp)
    {
        super(context, datas, layoutId, lp);
    }
    
    @Override
    public void convert(ViewHolder holder, Area t)
    {
        TextView tv_area = holder.getView(R.id.id_item_area_tv);
        Configuration config = context.getResources().getConfiguration();
        
        // Only the province name is shown. SelectedCityNameAdapter binds the same Area type to the
        // same row id but shows the city name.
        tv_area.setText(AbStrUtil.parseEmpty(t.getProvinceName()));
    }
    
}
