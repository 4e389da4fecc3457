/*
 * Lists Area items by city name, one text row per item, with parseEmpty applied. It shares the row
 * id that SelectedCityAdapter uses for province names.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbStrUtil;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.Area;

import java.util.List;

public class SelectedCityNameAdapter extends CommonAdapter<Area>
{
    
    public SelectedCityNameAdapter(Context context, List<Area> datas,
            int layoutId, AbsListView.LayoutParams lp)
    {
        super(context, datas, layoutId, lp);
    }
    
    @Override
    public void convert(ViewHolder holder, Area t)
    {
        TextView tv_area = holder.getView(R.id.id_item_area_tv);
        
        tv_area.setText(AbStrUtil.parseEmpty(t.getCityName()));
    }
    
}
