/*
 * Shows the current user's official events in three tabs, loading pages of 15 near the stored
 * location. The radio buttons set state to 1, 2 or 3, and that value is sent with the user id,
 * page and coordinates in each request. onResume, a tab click, pull-to-refresh and load-more all
 * go through GetMyOfficailMsg. Responses clear the list on page 1 and append on later pages,
 * rolling pageNo back when a later page fails or is empty. Tapping a row opens the detail screen
 * with that row's id.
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
import com.brirenia.itennis.activity.mytennis.MyOfficialDetailActivity;
import com.brirenia.itennis.adapter.OfficialReleaseAdapter;
import com.brirenia.itennis.api.request.mytennis.GetMyOfficialRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mytennis.GetMyOfficialResponse;
import com.brirenia.itennis.bean.OfficialRelease;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.LocationDao;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**   
 *@Description: 我的网球
 */
public class MyOfficialReleaseFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.id_myofficial_sign)
	private RadioButton rb_sign;
	
	@ViewInject(R.id.id_myofficial_regist)
	private RadioButton rb_regist;
	
	@ViewInject(R.id.id_myofficial_collect)
	private RadioButton rb_collect;
	
	@ViewInject(R.id.sr_my_official)
	private SwipyRefreshLayout sr_my_official;//下拉加载更多控件
	
	@ViewInject(R.id.lv_my_official)
	private ListView lv_my_official;
	
	private OfficialReleaseAdapter adapter;
	private List<OfficialRelease> datas;
	
	/**
	 * Read once in initData; GetMyOfficailMsg uses its id, so initData has to run before the first
	 * request.
	 */
	private User user;
	
	/**
	 * Tab sent to the server: 1 for the sign button, 2 for regist, 3 for collect. It starts at 1
	 * to match the button checked in initData.
	 */
	private int state = 1;
	private int pageNo = 1;
	/**
	 * Rows asked for per page.
	 */
	private int pagesize = 15;

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_my_officail_release_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(false);
		
		lv_my_official.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes datas, the same list the adapter displays.
				int officialId = datas.get(position).getId();
				
				Intent intent = new Intent();
				intent.setClass(context, MyOfficialDetailActivity.class);
				// The id goes in as a String extra, so it has to be read back as a string.
				intent.putExtra("officialId", officialId+"");
				context.startActivity(intent);
			}

		});
		sr_my_official.setColorScheme(R.color.click, R.color.choice);
		sr_my_official.setOnRefreshListener(this);
		
		return view;
	}

	@Override
	protected void initData() {
		setActionBarDefault(getResources().getString(R.string.official_event_title), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		}, null, null);
		
		datas = new ArrayList<OfficialRelease>();
		
		// This only checks the button; setChecked does not fire the click handler, so the first
		// load comes from onResume.
		rb_sign.setChecked(true);
		
		user = UserDao.getInstance(context).getUser();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads the current tab from its first page. Returning from the detail screen
		// therefore shows fresh data.
		pageNo = 1;
		GetMyOfficailMsg();
	}

	/**
	 * Clicking any tab, including the one already selected, reloads it from page 1.
	 */
	@OnClick({R.id.id_myofficial_sign, R.id.id_myofficial_collect, R.id.id_myofficial_regist})
	public void onClick(View v) {
		if (v.getId() == R.id.id_myofficial_sign) {
			state = 1;
		} else if (v.getId() == R.id.id_myofficial_regist) {
			state = 2;
		} else if (v.getId() == R.id.id_myofficial_collect) {
			state = 3;
		}
		// a new tab starts from its first page
		pageNo = 1;
		
		GetMyOfficailMsg();
	}

	private void GetMyOfficailMsg() {
		// Coordinates are read from the location store on every request, so each page uses the
		// latest saved location.
		String longitude = LocationDao.getInstance(context).getLocation().getLongitude();
		String latitude = LocationDao.getInstance(context).getLocation().getLautitude();

		GetMyOfficialRequest request = new GetMyOfficialRequest(user.getId(), state, pageNo, pagesize, longitude, latitude);
		
		request.start(context, new APIResponseHandler<GetMyOfficialResponse>() {

			@Override
			public void handleResponse(GetMyOfficialResponse response) {
				if (getActivity() != null) {
					setContentShown(true);
					if (sr_my_official.isRefreshing()) {
						sr_my_official.setRefreshing(false);
					}
					if (response.getStatus() == 200 && response.getDatas() != null) {
						List<OfficialRelease> mData = response.getDatas();
						// A first page replaces whatever the previous tab or load left in the
						// list.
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
								// For example, an empty page 2 sets pageNo back to 1 and shows the
								// all-loaded toast, leaving the list as it was.
								--pageNo;
								AbToastUtil.showCustomerToast(context, getResources().getString(R.string.all_load));
							}
						}
					} else if (pageNo > 1) {
						--pageNo;
					}
				}
			}
			
			@Override
			public void handleError(String errorCode, String errorMessage) {
				// Rolled back before the activity check, so the page number stays consistent even
				// if the fragment is already detached.
				if (pageNo > 1) {
					--pageNo;
				}
				if (getActivity() != null) {
					setContentShown(true);
					if (sr_my_official.isRefreshing()) {
						sr_my_official.setRefreshing(false);
					}
				}
			}
		});
	}
	
	protected void fillData() {
		// Each row gets a quarter of the screen height; a 1920-pixel-tall display gives 480-pixel
		// rows.
		int height = (int) (AbAppUtil.getDisplayMetrics(context).heightPixels*0.25);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, height);
		
		// Later pages only notify the existing adapter; page 1, or a missing adapter, gets a new
		// one with the current row height.
		if (pageNo != 1 && adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new OfficialReleaseAdapter(context, datas, R.layout.item_official_release_layout, lp);
			lv_my_official.setAdapter(adapter);
		}
	}

	@Override
	public void onRefresh(int index) {
		// Pull-to-refresh reloads the current tab from page 1.
		pageNo = 1;
		GetMyOfficailMsg();
	}

	@Override
	public void onLoad(int index) {
		// Load-more asks for the next page of the current tab.
		pageNo ++;
		GetMyOfficailMsg();
	}

}
