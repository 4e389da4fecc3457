/*
 * Sets up the city selection screen. After injection, initData sets a back action that finishes
 * the activity with a slide-out animation, fills mdatas with three new Citys objects, and gives
 * both expandable lists the adapter field.
 */
package com.brirenia.itennis.fragment.personalmsg;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brirenia.itennis.R;
import com.brirenia.itennis.adapter.CityAdapter;
import com.brirenia.itennis.bean.Citys;
import com.brirenia.itennis.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/*
 * 
 * 类描述:选择地区城市
 */
public class SelectCityFragment extends BaseFragment {
	@ViewInject(R.id.id_expand_city)
	private ExpandableListView id_expand_city;
	@ViewInject(R.id.id_expand_froeign_city)
	private ExpandableListView id_expand_froeign_city;
	/**
	 * Rebuilt in initData each time it runs, and holds exactly three Citys objects.
	 */
	private List<Citys> mdatas;
	private CityAdapter adapter;

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_select_city_layout, null);
		// Injection must happen here so the list fields are set before initData uses them.
		ViewUtils.inject(this, view);
		setContentShown(true);
		return view;
	}

	@Override
	protected void initData() {
		mdatas = new ArrayList<Citys>();

		setActionBarDefault(getResources().getString(R.string.selected_area_title), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		}, null, null);

		Citys citys1 = new Citys();
		Citys citys2 = new Citys();
		Citys citys3 = new Citys();

		mdatas.add(citys1);
		mdatas.add(citys2);
		mdatas.add(citys3);
		// Both expandable lists get the same adapter instance from the field.
		id_expand_city.setAdapter(adapter);
		id_expand_froeign_city.setAdapter(adapter);
	}

}
