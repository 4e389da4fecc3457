/*
 * Shows a city picker built from one city-list request: domestic and foreign grouped lists, a
 * hot-city grid, an autocomplete box fed by every city name in both grouped lists, and a row with
 * the stored location city. Every pick from any of these records the name in the static
 * LocationDao.choicedCity. It then returns the name to the calling activity under CHOICE_CITY with
 * result code CITY_RESULT and finishes the activity. The back arrow finishes without a result, and
 * the content stays hidden until the request answers or fails.
 */
package com.brirenia.itennis.fragment.find;

import ab.util.AbSharedUtil;
import ab.util.AbStrUtil;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.adapter.CityAdapter;
import com.brirenia.itennis.api.request.find.SelectCityRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.find.SelectCityResponse;
import com.brirenia.itennis.bean.HotCity;
import com.brirenia.itennis.bean.SelcectCity;
import com.brirenia.itennis.bean.TenezLocation;
import com.brirenia.itennis.dao.LocationDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.MyGridView;
import com.brirenia.itennis.widget.percent.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 选择城市
 *
 */
public class SearchCityFragment extends BaseFragment {
	/**
	 * 选择的城市
	 */
	public static final String CHOICE_CITY = "choice_city";
	/**
	 * 返回Code
	 */
	public static final int CITY_RESULT = 88;
	public static final int CITY_REQUEST = 99;

	@ViewInject(R.id.id_expand_city)
	private ExpandableListView id_expand_city;

	@ViewInject(R.id.id_expand_froeign_city)
	private ExpandableListView id_expand_froeign_city;

	@ViewInject(R.id.id_frag_search_at)
	private AutoCompleteTextView at_search;
	@ViewInject(R.id.id_frag_dynamic_search_gv)
	private MyGridView hot_gv;

	@ViewInject(R.id.id_frag_location)
	private TextView tv_location;

	private ArrayAdapter<String> mAdapterHot;

	private CityAdapter adapterCity, adapterForeign;

	/**
	 * Grouped lists from the response; each group's getCitys supplies the names used for
	 * autocomplete.
	 */
	private List<SelcectCity> datas, foreginDatas;

	private List<HotCity> hotDatas;
	/**
	 * Name of the last pick, sent back as the CHOICE_CITY extra.
	 */
	private String choiceCity;

	@ViewInject(R.id.id_frag_searchdynamic_back)
	private PercentRelativeLayout id_frag_searchdynamic_back;

	@Override
	protected View initView(LayoutInflater arg0) {
		View root = arg0.inflate(R.layout.frag_search_city, null);
		ViewUtils.inject(this, root);
		// Hidden until one of selectCityMsg's handlers runs.
		setContentShown(false);
		return root;
	}

	@Override
	protected void initData() {
		// The response getters replace these lists wholesale, so fillData still checks each one
		// for null.
		datas = new ArrayList<SelcectCity>();
		foreginDatas = new ArrayList<SelcectCity>();
		hotDatas = new ArrayList<HotCity>();

		at_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The autocomplete adapter holds plain name strings, so toString yields the city
				// name.
				Object obj = parent.getItemAtPosition(position);
				if (obj != null) {
					LocationDao.choicedCity = obj.toString();
					choiceCity = obj.toString();
					Intent i = new Intent();
					i.putExtra(CHOICE_CITY, choiceCity);
					getActivity().setResult(CITY_RESULT, i);
					getActivity().finish();
				}
			}

		});

		selectCityMsg();
		// Fills the location row from stored location data, with no request involved.
		getLocationCity();
	}

	private void getLocationCity() {
		TenezLocation location = LocationDao.getInstance(context).getLocation();
		if (location != null && !TextUtils.isEmpty(location.getCity())) {
			tv_location.setText(AbStrUtil.parseEmpty(location.getCity()));
		} else {
			// Empty text here makes a tap on the location row do nothing (see onClick).
			tv_location.setText("");
		}
	}

	private void selectCityMsg() {
		// The language is read from the shared-preferences key "language" and sent with the
		// request.
		String language = AbSharedUtil.getString(getActivity(), "language");
		SelectCityRequest request = new SelectCityRequest(language);
		request.start(context, new APIResponseHandler<SelectCityResponse>() {
			@Override
			public void handleResponse(SelectCityResponse response) {
				if (getActivity() == null) {
					return;
				}
				setContentShown(true);
				// A non-200 status keeps the empty lists and shows no message; an error only
				// reveals the content.
				if (response.getStatus() == 200) {
					datas = response.getDatas();
					foreginDatas = response.getForeginDatas();
					hotDatas = response.getHotDatas();
					fillData();
				}

			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() == null) {
					return;
				}
				setContentShown(true);

			}
		});

	}

	protected void fillData() {
		// Each section gets an adapter only when its list is non-empty; an empty section is left
		// without one.
		if (datas != null&&datas.size()>0) {
			adapterCity = new CityAdapter(context, datas);
			adapterCity.setCallBack(new CityAdapter.IBaseExpandableListCallBack() {
				@Override
				public void callBack(String city) {
					LocationDao.choicedCity = city;
					choiceCity = city;
					Intent i = new Intent();
					i.putExtra(CHOICE_CITY, choiceCity);
					getActivity().setResult(CITY_RESULT, i);
					getActivity().finish();
				}
			});
			id_expand_city.setAdapter(adapterCity);
		}

		if (foreginDatas != null&&foreginDatas.size()>0) {
			adapterForeign = new CityAdapter(context, foreginDatas);
			id_expand_froeign_city.setAdapter(adapterForeign);
			adapterForeign.setCallBack(new CityAdapter.IBaseExpandableListCallBack() {
				@Override
				public void callBack(String city) {
					LocationDao.choicedCity = city;
					choiceCity = city;
					Intent i = new Intent();
					i.putExtra(CHOICE_CITY, choiceCity);
					getActivity().setResult(CITY_RESULT, i);
					getActivity().finish();
				}
			});
		}
		if (hotDatas != null&&hotDatas.size()>0) {
			List<String> mHotCities = new ArrayList<String>();
			for (HotCity mCity : hotDatas) {
				// Null hot entries are skipped, so grid positions follow mHotCities, not hotDatas;
				// the click reads the item text instead of indexing hotDatas.
				if (mCity != null) {
					mHotCities.add(mCity.getName());
				}
			}
			mAdapterHot = new ArrayAdapter<String>(getActivity(), R.layout.item_hot_city_layout, mHotCities);
			hot_gv.setAdapter(mAdapterHot);
			hot_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Object obj = parent.getItemAtPosition(position);
					if (obj != null) {
						LocationDao.choicedCity = obj.toString();
						choiceCity = obj.toString();
						Intent i = new Intent();
						i.putExtra(CHOICE_CITY, choiceCity);
						getActivity().setResult(CITY_RESULT, i);
						getActivity().finish();
					}
				}
			});
		}

		fillSearchCity();
	}

	/**
	 * Flat list of names from every group of both region lists, domestic names first.
	 */
	private List<String> cities = new ArrayList<String>();

	private void fillSearchCity() {
		fillCity(datas);
		fillCity(foreginDatas);
		// Example: a domestic group [A, B] plus a foreign group [C] gives [A, B, C] as
		// suggestions; with no names, the box gets no adapter.
		if (cities != null && cities.size() > 0) {
			at_search.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, cities));
		}

	}

	/**
	 * Appends to cities, skipping null or empty lists of cities and null city entries.
	 */
	private void fillCity(List<SelcectCity> mCity) {
		if (mCity != null && mCity.size() > 0) {
			for (SelcectCity mSelectCity : mCity) {
				List<SelcectCity.City> mCities = mSelectCity.getCitys();
				if (mCities != null && mCities.size() > 0) {
					for (SelcectCity.City mSelectCitys : mCities) {
						if (mSelectCitys != null)
							cities.add(mSelectCitys.getName());
					}
				}
			}
		}
	}

	@OnClick({ R.id.id_frag_searchdynamic_back, R.id.id_frag_location_ll })
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.id_frag_searchdynamic_back:
			getActivity().finish();
			// Called after finish to set the exit animation to a slide to the right.
			getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			break;

		case R.id.id_frag_location_ll:
			// Returns the shown location text only when it is non-empty.
			String city = tv_location.getText().toString();
			if (!TextUtils.isEmpty(city)) {
				LocationDao.choicedCity = city;
				choiceCity = city;
				Intent i = new Intent();
				i.putExtra(CHOICE_CITY, choiceCity);
				getActivity().setResult(CITY_RESULT, i);
				getActivity().finish();
			}
			break;
		default:
			break;
		}

	}
}
