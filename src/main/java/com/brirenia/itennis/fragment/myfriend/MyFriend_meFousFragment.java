/*
 * Shows a paged list of MyFriendData fetched through MeFousRequest for the logged-in user's id,
 * with a SwipyRefreshLayout for pull-to-refresh and pull-to-load. The shared pageNum field drives
 * each request: onRefresh and deletedFriendItem set it to 1, and onLoad adds one. The reply
 * handler replaces numberlist on page 1 or appends to it otherwise, and then fillData binds or
 * refreshes the MeFousAdapter. Empty later pages and errors step pageNum back by one.
 */
package com.brirenia.itennis.fragment.myfriend;

import ab.util.AbToastUtil;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brirenia.itennis.R;
import com.brirenia.itennis.adapter.MeFousAdapter;
import com.brirenia.itennis.api.request.myfriend.MeFousRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.myfriend.FousMeResponse;
import com.brirenia.itennis.bean.MyFriendData;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyFriend_meFousFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener,MeFousAdapter.MeFousInterface{

	@ViewInject(R.id.frag_myfriendlist_sr)
	private SwipyRefreshLayout frag_myfriendlist_sr;
	@ViewInject(R.id.id_frag_friend_lv)
	private ListView id_frag_friend_lv;
	private List<MyFriendData> numberlist; // 数据队列
	private MeFousAdapter numberAdapter;
	/**
	 * Never below 1, because the only decrements happen when it is above 1.
	 */
	private int pageNum = 1;
	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.farg_myfriend_fragment_layout, null);
		ViewUtils.inject(this, view);
		// Content stays hidden until a reply or an error arrives.
		setContentShown(false);
		frag_myfriendlist_sr.setOnRefreshListener(this);
		return view;
	}
	
	@Override
	protected void initData() {
		numberlist = new ArrayList<MyFriendData>();
		getTopNumberData();
	}

	/**
	 * function:获取我关注的列表
	 */
	public void getTopNumberData() {
		// pageNum is passed by value when the request is built, but the callback reads the field
		// again when the reply arrives, so another refresh or load in between changes how the
		// reply is treated.
		MeFousRequest request = new MeFousRequest(UserDao.getInstance(context)
				.getUser().getId()+"",pageNum, 10);

		request.start(getActivity(), new APIResponseHandler<FousMeResponse>() {
			@Override
			public void handleResponse(FousMeResponse response) {
				if (getActivity() == null) {
					return;
				}
				setContentShown(true);
				if (frag_myfriendlist_sr.isRefreshing()) {
					frag_myfriendlist_sr.setRefreshing(false);
				}
				if (response.getStatus() == 200) {
					// The clear runs before the data check, so an empty page-1 reply leaves the
					// list empty.
					if (pageNum == 1) {
						numberlist.clear();
					}
					
					if (response.getData() != null&&response.getData().size()>0) {
							
							numberlist.addAll(response.getData());
							fillData();
					}else{
							
						if ( pageNum==1) {
								fillData();
							}else {
								// Example: a pull-up from page 2 asks for page 3; when no rows
								// come back, pageNum returns to 2 and the all_load string is
								// toasted.
								pageNum--;
								AbToastUtil.showCustomerToast(context, getResources().getString(R.string.all_load));
							}
					}
				} else {
					// A non-200 status leaves numberlist and pageNum as they were.
					AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
				}
				
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() == null) {
					return;
				}
				setContentShown(true);
				if (frag_myfriendlist_sr.isRefreshing()) {
					frag_myfriendlist_sr.setRefreshing(false);
				}
				// Rolls back the onLoad increment after a failure; an empty errorMessage falls
				// back to the generic text.
				if (pageNum > 1) {
					pageNum--;
				}
				AbToastUtil.showCustomerToast(getActivity(),
						TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
			}
		});
	}

	
	public void fillData() {
		// The first call creates the adapter over numberlist and registers this fragment as its
		// MeFousInterface; after that the ListView is only told that the data changed.
		if (numberAdapter == null) {
			numberAdapter = new MeFousAdapter(getActivity(), numberlist,
					R.layout.item_selected_topnum_layout, null);
			numberAdapter.setMeFousInterface(this);
			id_frag_friend_lv.setAdapter(numberAdapter);
		}else {
			numberAdapter.notifyDataSetChanged();
			
		}
	}

	@Override
	public void onRefresh(int index) {
		pageNum = 1;
		getTopNumberData();
		
	}

	@Override
	public void onLoad(int index) {
		pageNum++;
		getTopNumberData();
		
	}

	@Override
	public void deletedFriendItem(int positon) {
		// positon indexes the user inside its letter group, not numberlist: the list is rebuilt
		// from page 1 with the spinner showing until the reply.
		pageNum = 1; //从第一页重新加载
		getTopNumberData();
		frag_myfriendlist_sr.setRefreshing(true);
	}

}
