/*
 * Shows a paged list of parameter entries for the item whose id arrives as the "id" intent extra,
 * loading pages of 10 from the server. initView binds the views and registers this fragment as the
 * swipe listener, and initData reads the id and starts the first request. Pull-to-refresh resets
 * pageNo to 1 and load-more raises it before each request. The response handler clears the list on
 * page 1, appends on later pages, and rolls pageNo back when a later page fails or comes back
 * empty.
 */
package com.brirenia.itennis.fragment.mytennis;

import ab.util.AbToastUtil;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brirenia.itennis.R;
import com.brirenia.itennis.adapter.ParametersAdapter;
import com.brirenia.itennis.api.request.find.TennisAllParamsRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.find.TennisAllParamsResponse;
import com.brirenia.itennis.bean.Parameters;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**   
 *@Description: 全部参数
 */
public class AllParametersFragment extends BaseFragment implements
		SwipyRefreshLayout.OnRefreshListener {
	
	@ViewInject(R.id.id_lv_all_parameters)
	private ListView id_lv_all_parameters;
	
	@ViewInject(R.id.id_sv_all_parameters)
	private SwipyRefreshLayout sv_all_parameters;//下拉加载更多
	
	/**
	 * 1-based number of the last requested page; onLoad raises it before the request and the
	 * handlers lower it again when that page brings nothing.
	 */
	private int pageNo = 1;
	
	private ParametersAdapter adapter;
	private List<Parameters> datas;
	
	private String id;

	@Override
	protected View initView(LayoutInflater inflater) {		
		View view = inflater.inflate(R.layout.frag_all_pepple_layout, null);
		ViewUtils.inject(this, view);
		// The loading state stays up until the first response or error calls
		// setContentShown(true).
		setContentShown(false);
		
		sv_all_parameters.setColorScheme(R.color.click, R.color.choice);
		sv_all_parameters.setOnRefreshListener(this);
		return view;
	}

	@Override
	protected void initData() {
		setActionBarDefault(getResources().getString(R.string.participants_list_title), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		}, null, null);
		
		Intent intent = getActivity().getIntent();
		id = intent.getStringExtra("id");
		// Without an id no request is made, so the content stays hidden and the list stays empty.
		if (id != null) {
			getAllParamter();
		}
		
		datas = new ArrayList<Parameters>();
		
	}

	/**
	 * Requests page pageNo with a page size of 10. The callbacks check getActivity() before
	 * touching views, so a reply that arrives after the fragment is detached changes nothing on
	 * screen.
	 */
	private void getAllParamter() {
		TennisAllParamsRequest request = new TennisAllParamsRequest(id,
				pageNo, 10);
		
		request.start(context, new APIResponseHandler<TennisAllParamsResponse>() {

			@Override
			public void handleResponse(TennisAllParamsResponse response) {
				if (getActivity() != null) {
					setContentShown(true);
					if (sv_all_parameters.isRefreshing()) {
						sv_all_parameters.setRefreshing(false);
					}
					// A non-200 status or null data leaves the list as it was. The spinner is
					// stopped and a failed load gives back its page number.
					if (response.getStatus() == 200 && response.getDatas() != null) {
						List<Parameters> mData = response.getDatas();
						// A refresh replaces the list instead of appending to it.
						if (pageNo == 1) {
							datas.clear();
						}
						if (mData != null && mData.size() > 0) {
							datas.addAll(mData);
							fillData();
						} else {
							// An empty first page still builds an adapter so the list shows as
							// empty. An empty later page means nothing is left: pageNo 3 returning
							// nothing goes back to 2, so the next load asks for page 3 again.
							if (pageNo == 1) {
								fillData();
							} else {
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
				// Only pages above 1 are rolled back, so pageNo never drops below 1.
				if (pageNo > 1) {
					--pageNo;
				}
				if (getActivity() != null) {
					setContentShown(true);
					if (sv_all_parameters.isRefreshing()) {
						sv_all_parameters.setRefreshing(false);
					}
				}
			}
		});
	}


	protected void fillData() {
		// Later pages reuse the adapter over the same datas list and only notify it; page 1, or a
		// missing adapter, builds a new one and resets the list view.
		if (pageNo != 1 && adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new ParametersAdapter(context, datas, R.layout.item_my_tennis_detail_people_layout, null);
			id_lv_all_parameters.setAdapter(adapter);
		}
	}

	@Override
	public void onRefresh(int index) {
		pageNo = 1;
		getAllParamter();
	}

	@Override
	public void onLoad(int index) {
		pageNo ++;
		getAllParamter();
	}

}
