/*
 * Shows the provinces under the area id passed to the constructor, loaded from the server in the
 * language stored under the "language" preference. initData sets the action bar, creates the
 * lists, registers the row click and then starts the province request; a good response replaces
 * listArea and fillData binds it to the list. Tapping a row sends two requests for that province:
 * a city lookup and a save of the province for the user. It also stores the province name as the
 * user's city locally. When the city lookup answers, the screen finishes, first opening
 * AllCitySelectedActivity if the province has any cities or districts.
 */
package com.brirenia.itennis.fragment.set;

import ab.util.AbSharedUtil;
import ab.util.AbToastUtil;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.set.AllCitySelectedActivity;
import com.brirenia.itennis.adapter.SelectedCityAdapter;
import com.brirenia.itennis.api.request.seletedarea.SelectedProvinceRequest;
import com.brirenia.itennis.api.request.seletedarea.getCitysOrDistrictRequest;
import com.brirenia.itennis.api.request.set.SaveCityProvinceRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mine.BusinessCooperationResponse;
import com.brirenia.itennis.api.response.seletedarea.SelectedProvinceResponse;
import com.brirenia.itennis.api.response.set.GetCitysOrdirctResponse;
import com.brirenia.itennis.bean.Area;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择
 */
@SuppressLint("ValidFragment")
public class SelectedCityFragment extends BaseFragment {
	/**
	 * Sent as the parent id of the province request; it stays 0 when the fragment is built through
	 * the no-argument constructor.
	 */
	private long areaId;//国家id
	@ViewInject(R.id.id_frag_city_lv)
	private ListView areaLv;
	/**
	 * Row positions index straight into this list, so it must be the same list the adapter shows.
	 */
	private List<Area> listArea;
	/**
	 * Only its size is used, to decide whether the next picker is opened.
	 */
	private List<Area> listCityOrDistrist;
	private SelectedCityAdapter areaAdapter;
	/**
	 * Loaded in initData, so the row click depends on initData having run; its id goes into the
	 * save request.
	 */
	private User currUser;

	@SuppressLint("ValidFragment")
	public SelectedCityFragment(long areaId) {
		this.areaId=areaId;
	}

	/** The system recreates the fragment through this constructor, after a rotation for one. */
	public SelectedCityFragment() {
	}
	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_selected_city_layout, null);
		ViewUtils.inject(this, view);
		// The list stays in its loading state until the province request answers or fails and
		// calls setContentShown(true).
		setContentShown(false);
		return view;
	}

	@Override
	protected void initData() {
		currUser = UserDao.getInstance(context).getUser();
		setActionBarDefault(getResources().getString(R.string.frienddetails_area),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getActivity().finish();
						getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
					}
				}, null,null);
		listArea = new ArrayList<Area>();
		listCityOrDistrist = new ArrayList<Area>();
		areaLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The city lookup and the province save run as requests; the screen
						// finishes when the city lookup answers. The local user gets the
						// province name as its city and is stored straight away.
						dopostCity(listArea.get(position).getId());
						// Both callbacks of this request are empty, so a failed save is never
						// shown and the local user below is updated anyway.
						saveprovince(currUser.getId(), listArea.get(position).getId());//更新省
						currUser.setCity(listArea.get(position).getProvinceName());
						currUser.setCityenName(listArea.get(position).getEnName());
						UserDao.getInstance(context).saveUser(currUser);
					}
				});
		// Started last so the lists and the click listener exist before any response can arrive.
		dopostPro();
	}
	/**
	 * 	listview 二级列表
	 */
	private void dopostPro() {
		// Holds the value SetLanguageFragment writes on confirm ("cn" or "en").
		String language = AbSharedUtil.getString(getActivity(),
				"language");
		SelectedProvinceRequest request = new SelectedProvinceRequest(areaId,
				language);
		request.start(context, new APIResponseHandler<SelectedProvinceResponse>() {

			@Override
			public void handleResponse(final SelectedProvinceResponse response) {
				// The answer can come after the fragment has left its activity; getActivity() is
				// then null and nothing is touched.
				if(getActivity() != null){
					setContentShown(true);
					// A success needs both status 200 and non-null data; any other answer shows
					// the generic toast and leaves the list empty.
					if (response.getStatus() == 200 && response.getData() != null) {
						listArea = response.getData();
						fillData();
					} else {
						AbToastUtil
						.showCustomerToast(getActivity(),
						"Oops! System error. Please try again later.");
					}
				}
			}
			
			@Override
			public void handleError(String errorCode, String errorMessage) {
				if(getActivity() != null){
					setContentShown(true);
					AbToastUtil
					.showCustomerToast(
							getActivity(),
							TextUtils.isEmpty(errorMessage) ?
	                        		"Oops! System error. Please try again later." 
	                        : errorMessage);
				}
			}
		});
	}

	public void fillData() {
		// The first call creates the adapter and attaches it; later calls only notify the existing
		// adapter.
		if (areaAdapter == null) {
			areaAdapter = new SelectedCityAdapter(context, listArea,R.layout.item_area_layout,null);
			areaLv.setAdapter(areaAdapter);
		}else {
			areaAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 三级列表
	 */
	public void dopostCity(long ProId) {
		String language = AbSharedUtil.getString(getActivity(),
				"language");
		// Built with the tapped province id, which the callback below also passes on as "ProId".
		getCitysOrDistrictRequest request = new getCitysOrDistrictRequest(ProId,language);
		request.start(context, new APIResponseHandler<GetCitysOrdirctResponse>() {

			@Override
			public void handleResponse(final GetCitysOrdirctResponse response) {
				if(getActivity() != null){
					setContentShown(true);
					if (response.getStatus() == 200 && response.getData() != null) {
						listCityOrDistrist = response.getData();
						// Opens the third-level picker only when the province has cities or
						// districts; an empty list opens nothing. Either way this screen is done.
						if (listCityOrDistrist != null && listCityOrDistrist.size() > 0) {
							Intent intent = new Intent(getActivity(),AllCitySelectedActivity.class);
							intent.putExtra("ProId", ProId);
							startActivity(intent);
						}
						// Finishes even when nothing was opened, so a province without cities ends
						// the selection here.
						getActivity().finish();
					} else {
						AbToastUtil
						.showCustomerToast(getActivity(),
						"Oops! System error. Please try again later.");
					}
				}
			}
			
			@Override
			public void handleError(String errorCode, String errorMessage) {
				if(getActivity() != null){
					// On error the screen stays open, so the user can tap the same or another
					// province again.
					setContentShown(true);
					AbToastUtil
					.showCustomerToast(
							getActivity(),
							TextUtils.isEmpty(errorMessage) ?
	                        		"Oops! System error. Please try again later." 
	                        : errorMessage);
				}
			}
		});
	}
	
	/**
	 * 保存选择的省
	 */
	
	public void saveprovince(long userId,long proId){
		SaveCityProvinceRequest request = new SaveCityProvinceRequest(userId,proId);
		request.start(context, new APIResponseHandler<BusinessCooperationResponse>() {
			@Override
			public void handleResponse(final BusinessCooperationResponse response) {
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				
			}
		});
	}
}
