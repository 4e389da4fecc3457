/*
 * Shows the current user's courts in two tabs, loading pages of 5 near the stored location. state
 * is 1 for the yuding button and 2 for the collection button, and it is sent with the user id,
 * page and coordinates. initData, onResume, tab clicks, pull-to-refresh and load-more all call
 * getMyPlaceMsg. Page 1 replaces the list and later pages append, with pageNo rolled back when a
 * later page is empty or the request fails. A row tap opens the detail screen with that row's
 * order number, court id and court state.
 */
package com.brirenia.itennis.fragment.mytennis;

import ab.util.AbAppUtil;
import ab.util.AbToastUtil;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.mytennis.MyPlaceDetailActivity;
import com.brirenia.itennis.adapter.PlaceAdapter;
import com.brirenia.itennis.api.request.mytennis.GetMyPlaceRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mytennis.GetMyPlaceResponse;
import com.brirenia.itennis.bean.Place;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.LocationDao;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**   
 *@Description: 我的场地
 */
public class MyPlaceFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener{
	@ViewInject(R.id.id_myplace_yuding)
	private RadioButton rb_yuding;
	
	@ViewInject(R.id.id_myplace_collection)
	private RadioButton rb_collection;
	
	@ViewInject(R.id.lv_my_place)
	private ListView lv_my_place;
	
	@ViewInject(R.id.sr_my_place)
	private SwipyRefreshLayout sr_my_place;//下拉加载更多控件
	
	private PlaceAdapter adapter;
	private List<Place> datas;
	
	private User user;
	
	/**
	 * 1 selects the yuding tab and 2 the collection tab; initView checks the yuding button so the
	 * button and this value start in step.
	 */
	private int state = 1;
	private int pageNo = 1;
	/**
	 * Rows asked for per page.
	 */
	private int pagesize = 5;

	@Override
	protected View initView(LayoutInflater inflater) {		
		View view = inflater.inflate(R.layout.frag_my_place_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(false);
		
		lv_my_place.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes datas, the same list the adapter displays.
				int courtId = datas.get(position).getId();
				
				Intent intent = new Intent();
				intent.setClass(context, MyPlaceDetailActivity.class);
				// 存下来需要订单号
				intent.putExtra("orderNo", datas.get(position).getOrderNo());
				// The court id is sent as a String extra, while the order number and court state
				// keep their bean types.
				intent.putExtra("courtId", courtId+"");
				intent.putExtra("courtState", datas.get(position).getCourtState());
				context.startActivity(intent);
			}

		});
		sr_my_place.setColorScheme(R.color.click, R.color.choice);
		sr_my_place.setOnRefreshListener(this);
		rb_yuding.setChecked(true);
		return view;
	}

	@Override
	protected void initData() {
		setActionBarDefault(getResources().getString(R.string.place_title), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		}, null, null);
		
		// Must be loaded before the first getMyPlaceMsg call below, which reads user.getId().
		user = UserDao.getInstance(context).getUser();
		
		datas = new ArrayList<Place>();
		
		// onResume also requests, with the same tab, from page 1.
		getMyPlaceMsg();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads the current tab from its first page.
		pageNo = 1;
		getMyPlaceMsg();
	}

	@OnClick({R.id.id_myplace_collection, R.id.id_myplace_yuding})
	public void onClick(View v) {
		// Clicking the tab that is already selected reloads it as well.
		if (v.getId() == R.id.id_myplace_yuding) {
			state = 1;
		} else if (v.getId() == R.id.id_myplace_collection) {
			state = 2;
		}
		// a new tab starts from its first page
		pageNo = 1;
		getMyPlaceMsg();
	}
	
	private void getMyPlaceMsg() {
		// Coordinates are read from the location store on every request.
		String longitude = LocationDao.getInstance(context).getLocation().getLongitude();
		String latitude = LocationDao.getInstance(context).getLocation().getLautitude();
		
		GetMyPlaceRequest request = new GetMyPlaceRequest(user.getId(), state, pageNo, pagesize, longitude, latitude);
		
		request.start(context, new APIResponseHandler<GetMyPlaceResponse>() {

			@Override
			public void handleResponse(GetMyPlaceResponse response) {
				if (getActivity() != null) {
					setContentShown(true);
					if (sr_my_place.isRefreshing()) {
						sr_my_place.setRefreshing(false);
					}
					// Only a 200 reply with data changes the list; otherwise only the spinner and
					// loading state are updated.
					if (response.getStatus() == 200 && response.getDatas() != null) {
						List<Place> mData = response.getDatas();
						if (pageNo == 1) {//刷新状态
							datas.clear();
						}
						if (mData != null && mData.size() > 0) {
							datas.addAll(mData);
							fillData();
						} else {
							if (pageNo == 1) {
								fillData();
							} else {
								// For example, an empty page 3 sets pageNo back to 2 and shows the
								// all-loaded toast, so the next load asks for page 3 again.
								--pageNo;
								AbToastUtil.showCustomerToast(context, getResources().getString(R.string.all_load));
							}
						}
					}
				}
			}
			
			@Override
			public void handleError(String errorCode, String errorMessage) {
				// Only pages above 1 are rolled back, so pageNo never drops below 1.
				if (pageNo > 1) {
					--pageNo;
				}
				if (getActivity() != null) {
					setContentShown(true);
					if (sr_my_place.isRefreshing()) {
						sr_my_place.setRefreshing(false);
					}
				}
			}
		});
	}

	protected void fillData() {
		// Rows are 15 percent of the screen height at full width; a 1920-pixel-tall display gives
		// 288-pixel rows.
		int height = (int) (AbAppUtil.getDisplayMetrics(context).heightPixels*0.15);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
		
		// A first page always gets a fresh adapter over datas, and the check below then finds it
		// set and notifies it as well.
		if (pageNo == 1) {
			adapter = new PlaceAdapter(context, datas, R.layout.item_place_layout, lp);
			lv_my_place.setAdapter(adapter);
		}
		
		// With a null adapter this branch is reached only on a page above 1, and it builds the
		// adapter with a different row layout.
		if (adapter == null) {
			adapter = new PlaceAdapter(context, datas, R.layout.itme_comment_layout, lp);
			lv_my_place.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(int index) {
		// Pull-to-refresh reloads the current tab from page 1.
		pageNo = 1;
		getMyPlaceMsg();
	}

	@Override
	public void onLoad(int index) {
		// Load-more asks for the next page of the current tab.
		pageNo ++;
		getMyPlaceMsg();
	}
}
