/*
 * Shows each Area in a one-text row by its province name, using the same id_item_area_tv row view
 * as the other Area adapters, with empty values handled by AbStrUtil.parseEmpty.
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
 * @ClassName: CityStrAdapter
 */
public class CityStrAdapter extends CommonAdapter<Area> {

	public CityStrAdapter(Context context, List<Area> datas, int layoutId, AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
	}

	@Override
	public void convert(ViewHolder holder, Area t) {
		TextView tv_area=(TextView) holder.getView(R.id.id_item_area_tv);
		tv_area.setText(AbStrUtil.parseEmpty(t.getProvinceName()));
	}

}
