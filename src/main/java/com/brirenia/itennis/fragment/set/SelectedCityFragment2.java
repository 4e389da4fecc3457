/*
 * Lists the provinces handed in through the hosting activity's "datas" intent extra, with no
 * request of its own. initView reads the locale and the list, inflates and injects the view, then
 * fills the list at once. Each row shows the English name when the locale is exactly Locale.US and
 * the Chinese name otherwise. Row taps are registered but do nothing.
 */
package com.brirenia.itennis.fragment.set;

import ab.util.AbStrUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brirenia.itennis.R;
import com.brirenia.itennis.adapter.CommonAdapter;
import com.brirenia.itennis.adapter.ViewHolder;
import com.brirenia.itennis.bean.MineProvince;
import com.brirenia.itennis.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Locale;

/***
 * 城市选择页面
 */
public class SelectedCityFragment2 extends BaseFragment
{
	@ViewInject(R.id.id_frag_city_lv)
	private ListView areaLv;
	/**
	 * Null when the extra is missing; fillData then sets no adapter at all.
	 */
	private ArrayList<MineProvince> provinces;
	private Locale locale;
	@Override
	protected View initView(LayoutInflater inflater) {
		// Read once per view creation, so rows keep this language until the view is built again.
		locale = getResources().getConfiguration().locale;
		provinces=(ArrayList<MineProvince>) getActivity().getIntent().getSerializableExtra("datas");
		View view = inflater.inflate(R.layout.frag_selected_city_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(true);
		// Must come after ViewUtils.inject, because areaLv is not set before it.
		fillData();
		return view;
	}

	@Override
	protected void initData() {
		setActionBarDefault(getResources().getString(R.string.selected_area_title),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().finish();
						getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
					}
				}, null,null);
				areaLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						}
				});
	}

	public void fillData() {
		if(provinces!=null&&provinces.size()>0){
			areaLv.setAdapter(new CommonAdapter<MineProvince>(context,provinces, R.layout.item_area_layout, null){
				@Override
				public void convert(ViewHolder holder, MineProvince t) {
					TextView tv_country = holder.getView(R.id.id_item_area_tv);
					// Exact equality: a locale of en_GB fails this test and shows the Chinese
					// name.
					if (Locale.US.equals(locale)) {
						tv_country.setText(AbStrUtil.parseEmpty(t.getEnName()));
					}else {
						tv_country.setText(AbStrUtil.parseEmpty(t.getCnName()));
					}
				}
			});
		}
	}
}
