/*
 * Adapter for Citys rows whose convert binds nothing, so each row shows its inflated layout with
 * no data from the item.
 */
package com.brirenia.itennis.adapter;

import android.content.Context;
import android.widget.AbsListView;

import com.brirenia.itennis.bean.Citys;

import java.util.List;

/**
 * <地区Item适配器>
 */
public class CityItemAdapter extends CommonAdapter<Citys>{

	public CityItemAdapter(Context context, List<Citys> datas, int layoutId,
			AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
	}

	@Override
	public void convert(ViewHolder holder, Citys t) {
	
	}

}
