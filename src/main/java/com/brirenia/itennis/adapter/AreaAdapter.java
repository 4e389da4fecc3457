package com.brirenia.itennis.adapter;

import ab.util.AbStrUtil;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.Area;

import java.util.List;
import java.util.Locale;

/** 地区
 * @ClassName: AreaAdapter
 */
public class AreaAdapter extends CommonAdapter<Area> {

	public AreaAdapter(Context context, List<Area> datas, int layoutId, AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
	}

	@Override
	public void convert(ViewHolder holder, Area t) {
		TextView tv_area=(TextView) holder.getView(R.id.id_item_area_tv);
		
		Configuration config = context.getResources().getConfiguration();
        
        // Value comparison: the English name is used only when the configuration locale
        // equals Locale.US. Every other locale shows the country name.
        if(Locale.US.equals(config.locale)){
        	tv_area.setText(AbStrUtil.parseEmpty(t.getEnName()));
        }else {
        	tv_area.setText(AbStrUtil.parseEmpty(t.getCountryName()));
		}
		
		
		
	}

}
