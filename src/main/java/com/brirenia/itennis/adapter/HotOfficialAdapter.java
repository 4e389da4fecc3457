/*
 * Binds each OfficialRelease to a list row by writing its name into a single TextView, with
 * AbStrUtil.parseEmpty handling missing names; row creation and view lookup come from the
 * CommonAdapter base.
 */
package com.brirenia.itennis.adapter;

import ab.util.AbStrUtil;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.bean.OfficialRelease;

import java.util.List;

public class HotOfficialAdapter extends CommonAdapter<OfficialRelease>{

	public HotOfficialAdapter(Context context, List<OfficialRelease> datas,
			int layoutId, AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
	}

	@Override
	public void convert(ViewHolder holder, OfficialRelease t) {
		
		TextView tv_hotofficia = (TextView)holder.getView( R.id.id_item_hotofficial_tv);
		tv_hotofficia.setText(AbStrUtil.parseEmpty(t.getName()));
	}

}
