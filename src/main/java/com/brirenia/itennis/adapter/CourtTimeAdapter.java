/*
 * Binds each court price entry to a row showing its time range, price and whether it is a weekend
 * or weekday rate.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbStrUtil;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.PlaceDetail;

import java.util.List;

public class CourtTimeAdapter extends CommonAdapter<PlaceDetail.CourtPrice> {

	public CourtTimeAdapter(Context context, List<PlaceDetail.CourtPrice> datas, int layoutId, AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
	}

	@Override
	public void convert(ViewHolder holder, PlaceDetail.CourtPrice t) {
		TextView tv_time = holder.getView(R.id.id_item_court_time);
		// Start and end are joined by a hyphen without parseEmpty, so a missing value shows as
		// "null".
		tv_time.setText(t.getTimeStart() + "-" + t.getTimeEnd());
		
		TextView tv_price = holder.getView(R.id.id_item_court_price);
		// Abbreviation and price are joined with no space before parseEmpty, e.g. "USD" and 20
		// give "USD20".
		tv_price.setText(AbStrUtil.parseEmpty(t.getAbbreviate() + t.getPrice()));
		
		TextView tv_weektype = holder.getView(R.id.id_item_court_weektype);
		// The two branches cover both values of the flag: the weekend string when true, the
		// peacetime string when false.
		if(t.isWeekType()){
			tv_weektype.setText(AbStrUtil.parseEmpty(context.getResources().getString(R.string.weekend)));
		}else if(!t.isWeekType()){
			tv_weektype.setText(AbStrUtil.parseEmpty(context.getResources().getString(R.string.peacetime)));
		}
	}

}
