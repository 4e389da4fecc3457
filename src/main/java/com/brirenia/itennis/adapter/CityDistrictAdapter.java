/*
 * Shows each Area in a one-text row using its getCnName value, passed through
 * AbStrUtil.parseEmpty; the row layout must contain a TextView with id id_item_area_tv.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbStrUtil;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.Area;

import java.util.List;

/**城市
 * @ClassName: CityDistrictAdapter
 */
public class CityDistrictAdapter extends CommonAdapter<Area> {

	public CityDistrictAdapter(Context context, List<Area> datas, int layoutId, AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
	}

	@Override
	public void convert(ViewHolder holder, Area t) {
		TextView tv_area=(TextView) holder.getView(R.id.id_item_area_tv);
        	tv_area.setText(AbStrUtil.parseEmpty(t.getCnName()));
		
	}

}
