/*
 * Lists the quantity of each court type, one number per row in the TextView with id
 * id_item_area_tv.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbStrUtil;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.PlaceDetail;

import java.util.List;

/**球台数量
 * @ClassName: CourtTypeNumberAdapter
 */
public class CourtTypeNumberAdapter extends CommonAdapter<PlaceDetail.Court> {


	public CourtTypeNumberAdapter(Context context, List<PlaceDetail.Court> datas, int layoutId, AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
		
	}

	@Override
	public void convert(ViewHolder holder, PlaceDetail.Court t) {
		TextView tv_area=(TextView) holder.getView(R.id.id_item_area_tv);
		// Appending "" turns the numeric quantity into a string, so parseEmpty gets text, e.g. 6
		// becomes "6".
		tv_area.setText(AbStrUtil.parseEmpty(t.getQuantity()+""));
	}

}
