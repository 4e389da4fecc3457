/*
 * Lists countries fetched from the server. When the user taps one, it is recorded as the user's
 * country both in the local user store and on the server, and a second request asks for that
 * country's provinces or states. After a successful province reply this screen finishes, first
 * opening SelectedCityActivity with the country id if the list is non-empty. The list view,
 * adapter and click handler share listArea, which is set only once the country request succeeds.
 */
package com.brirenia.itennis.fragment.set;

import ab.util.AbSharedUtil;
import ab.util.AbStrUtil;
import ab.util.AbToastUtil;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.set.SelectedCityActivity;
import com.brirenia.itennis.adapter.AreaAdapter;
import com.brirenia.itennis.api.request.seletedarea.SelectedAreaRequest;
import com.brirenia.itennis.api.request.seletedarea.SelectedProvinceRequest;
import com.brirenia.itennis.api.request.set.SaveCountryRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mine.BusinessCooperationResponse;
import com.brirenia.itennis.api.response.seletedarea.SelectedAreaResponse;
import com.brirenia.itennis.api.response.seletedarea.SelectedProvinceResponse;
import com.brirenia.itennis.bean.Area;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectedAreaFragment extends BaseFragment {
	protected static final int FILL_DATA = 0;

	@ViewInject(R.id.id_frag_cityname)
	private TextView cityname;

	@ViewInject(R.id.id_frag_choice_area)
	private TextView selectedArea;

	@ViewInject(R.id.id_frag_area_lv)
	private ListView areaLv;

	/**
	 * Provinces or states of the tapped country; used only to decide whether to open the city
	 * screen.
	 */
	private List<Area> listpro;

	/**
	 * Countries from the server; list rows index into it by position.
	 */
	private List<Area> listArea;

	private AreaAdapter areaAdapter;

	/**
	 * Local user loaded in initData and changed in place when a country is tapped.
	 */
	private User currUser;

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_selected_area_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(true);
		return view;

	}

	@Override
	protected void initData() {
		currUser = UserDao.getInstance(context).getUser();
		setActionBarDefault(getResources().getString(R.string.frienddetails_area), new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			}

		}, null, null);
		listpro = new ArrayList<Area>();
		dopostAllCountry();
		// A tap saves locally first and then sends two separate requests: savecountry, whose
		// result is ignored, and dopostPro, which decides where to go next. The local country
		// therefore changes even if the server save fails.
		areaLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				currUser.setCountry(listArea.get(position).getCountryName());
				currUser.setCountryenName(listArea.get(position).getEnName());
				UserDao.getInstance(context).saveUser(currUser);
				savecountry(currUser.getId(), listArea.get(position).getId());
				dopostPro(listArea.get(position).getId());
			}
		});

		// The English name is shown only when the locale equals Locale.US exactly; any other
		// locale, even another English one, shows the other name.
		Configuration config = getResources().getConfiguration();
		if (Locale.US.equals(config.locale)) {
			selectedArea.setText(AbStrUtil.parseEmpty(currUser.getCountryenName()));
		} else {
			selectedArea.setText(AbStrUtil.parseEmpty(currUser.getCountry()));
		}
	}

	/**
	 * 方法说明：获取所有国家
	 */
	private void dopostAllCountry() {
		// The language stored under the key language is sent with the request.
		String language = AbSharedUtil.getString(getActivity(), "language");

		SelectedAreaRequest request = new SelectedAreaRequest(language);
		request.start(context, new APIResponseHandler<SelectedAreaResponse>() {

			@Override
			public void handleResponse(SelectedAreaResponse response) {
				if (getActivity() != null) {
					setContentShown(true);
					if (response.getStatus() == 200 && response.getData() != null) {
						// The reply's list replaces listArea, and fillData then builds the adapter
						// on the first load.
						listArea = response.getData();
						fillData();
					} else {
						AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
					}
				}

			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {
					setContentShown(true);
					AbToastUtil.showCustomerToast(getActivity(), (TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage));
				}

			}
		});
	}

	/**
	 * Builds and attaches the adapter on the first call; later calls only notify it of changes.
	 */
	public void fillData() {
		if (areaAdapter == null) {
			areaAdapter = new AreaAdapter(context, listArea, R.layout.item_area_layout, null);
			areaLv.setAdapter(areaAdapter);
		} else {
			areaAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 方法说明：记录用户选择的国家
	 * 
	 * @param userId
	 * @param areaId
	 */
	public void savecountry(long userId, long areaId) {
		// Both callbacks are empty, so the result of this save has no effect on the screen or the
		// local user.
		SaveCountryRequest request = new SaveCountryRequest(userId, areaId);
		request.start(context, new APIResponseHandler<BusinessCooperationResponse>() {

			@Override
			public void handleResponse(BusinessCooperationResponse response) {
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
			}
		});
	}

	/**
	 * 方法说明：获取所有省份或者州
	 */
	private void dopostPro(final long areaId) {
		String language = AbSharedUtil.getString(getActivity(), "language");
		SelectedProvinceRequest request = new SelectedProvinceRequest(areaId, language);
		request.start(context, new APIResponseHandler<SelectedProvinceResponse>() {

			@Override
			public void handleResponse(SelectedProvinceResponse response) {
				if (getActivity() != null) {
					setContentShown(true);
					if (response.getStatus() == 200 && response.getData() != null) {
						listpro = response.getData();
						// A non-empty list means the country has subdivisions, so selection
						// continues on the city screen with the same areaId. An empty list ends
						// the flow here.
						if (listpro != null && listpro.size() > 0) {// 跳到下个activity
							Intent intent = new Intent(getActivity(), SelectedCityActivity.class);
							intent.putExtra("areaId", areaId);
							startActivity(intent);
							getActivity().finish();
						} else {
							getActivity().finish();
						}

					} else {
						// On a bad status the screen stays open, so another country can be tapped.
						AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {
					setContentShown(true);
					AbToastUtil.showCustomerToast(getActivity(), (TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage));
				}
			}
		});
	}

}
