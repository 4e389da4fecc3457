/*
 * Lists court types by name, one TextView per row with id id_item_area_tv, with empty names
 * handled by AbStrUtil.parseEmpty.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbStrUtil;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.PlaceDetail;

import java.util.List;

/**球场类型列表
 * @ClassName: CourtTypeNameAdapter
 */
public class CourtTypeNameAdapter extends CommonAdapter<PlaceDetail.Court> {

	public CourtTypeNameAdapter(Context context, List<PlaceDetail.Court> datas, int layoutId, AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
		
	}

	@Override
	public void convert(ViewHolder holder, PlaceDetail.Court t) {
		TextView tv_area=(TextView) holder.getView(R.id.id_item_area_tv);
		// Reuses the same row view id as the Area adapters, so those row layouts fit here too.
		tv_area.setText(AbStrUtil.parseEmpty(t.getCourtType()));
	}

}
