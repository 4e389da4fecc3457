/*
 * List adapter that renders one row per court type of a venue. convert fills in the type name and
 * quantity and nests a CourtTimeAdapter for that court's time pieces in an inner ListView, which
 * is hidden when there are none. It also stripes row backgrounds by position, using the inherited
 * context and the ViewHolder supplied by CommonAdapter.
 */
package com.brirenia.itennis.api.request.find;

import ab.util.AbStrUtil;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.adapter.CommonAdapter;
import com.brirenia.itennis.adapter.CourtTimeAdapter;
import com.brirenia.itennis.adapter.ViewHolder;
import com.brirenia.itennis.bean.PlaceDetail;

import java.util.List;

public class CourtTypeAdapter extends CommonAdapter<PlaceDetail.Court> {

	/**
	 * Reassigned on every convert call, so it only refers to the inner adapter of the most
	 * recently bound row.
	 */
	private CourtTimeAdapter adapter;

	/**
	 * 球场时间段
	 * 
	 * @param context
	 * @param datas
	 * @param layoutId
	 * @param lp
	 */
	public CourtTypeAdapter(Context context, List<PlaceDetail.Court> datas, int layoutId,
			AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
	}

	@Override
	public void convert(ViewHolder holder, PlaceDetail.Court t) {
		View view = holder.getView(R.id.id_item_court_type);
		TextView tv_courttype_name = holder
				.getView(R.id.id_item_courttype_name);// 球场类型
		tv_courttype_name.setText(AbStrUtil.parseEmpty(t.getCourtType()));
		TextView tv_courtnum = holder.getView(R.id.id_item_courttype_num);// 球场数量
		// Concatenating with "" turns the numeric quantity into text, so 4 becomes "4" before
		// parseEmpty.
		tv_courtnum.setText(AbStrUtil.parseEmpty(""+t.getQuantity()));
		ListView lv_court_time = holder.getView(R.id.id_item_courttype_time_lv);
		// A fresh CourtTimeAdapter is set for each bound row that has pieces, so a recycled row
		// shows this court's times rather than the previous one's.
		if (t.getCourtPiece() != null && t.getCourtPiece().size() > 0) {
			lv_court_time.setVisibility(View.VISIBLE);
			adapter = new CourtTimeAdapter(context, t.getCourtPiece(),
					R.layout.item_court_type_time_layout, null);
			lv_court_time.setAdapter(adapter);
		} else {
			lv_court_time.setVisibility(View.GONE);
		}

		// Position 0 gets white, 1 gets base_bg_color and 2 gets white again, giving alternating
		// rows.
		if (holder.getPosition() % 2 == 0) {
			view.setBackgroundColor(context.getResources().getColor(R.color.white));
		} else {
			view.setBackgroundColor(context.getResources().getColor(R.color.base_bg_color));
		}
	}
}
