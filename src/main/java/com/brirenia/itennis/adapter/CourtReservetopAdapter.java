/*
 * Shows each court type as a row with its name and an inner ListView of its court pieces, each
 * inner list bound by a PlaceReserveseTopPriceAdapter. Rows alternate background colours by
 * position.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbStrUtil;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.PlaceDetail;

import java.util.List;

/**
 * 球场预定---》球台类型
 * 
 */
public class CourtReservetopAdapter extends CommonAdapter<PlaceDetail.Court> {
	/**
	 * Overwritten on every bind, so it only holds the inner adapter of the most recently bound
	 * row.
	 */
	private PlaceReserveseTopPriceAdapter adapter;

	public CourtReservetopAdapter(Context context, List<PlaceDetail.Court> datas, int layoutId, AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
	}

	@Override
	public void convert(ViewHolder holder, PlaceDetail.Court t) {
		View view = holder.getView(R.id.id_item_court_type);
		TextView tv_courttype_name = holder.getView(R.id.id_item_courttype_name);
		tv_courttype_name.setText(AbStrUtil.parseEmpty(t.getCourtType()));
		ListView lv_court_time = holder.getView(R.id.id_item_courttype_time_lv);
		// A null or empty piece list hides the inner list, so a recycled row never shows the
		// previous court's pieces.
		if (t.getCourtPiece() != null && t.getCourtPiece().size() > 0) { // 球台类型不为空
			lv_court_time.setVisibility(View.VISIBLE);
			// A fresh inner adapter is made per bind with item_court_top_layout rows and no layout
			// params.
			adapter = new PlaceReserveseTopPriceAdapter(context, t.getCourtPiece(), R.layout.item_court_top_layout, null);
			lv_court_time.setAdapter(adapter);
		} else {
			lv_court_time.setVisibility(View.GONE);
		}
		// Odd positions get the gray background and even ones the base colour, e.g. positions 0,
		// 1, 2 give base, gray, base.
		if(holder.getPosition() % 2 == 1){
			view.setBackgroundColor(context.getResources().getColor(R.color.gray_bg));
		}else{
			view.setBackgroundColor(context.getResources().getColor(R.color.base_bg_color));
		}
	}

}
