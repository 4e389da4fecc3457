/*
 * Fetches pages of MyFriendData for the logged-in user's id and shows them in a ListView inside a
 * SwipyRefreshLayout. pageNum is the shared cursor: onRefresh and deletedFriendItem reset it to 1,
 * onLoad advances it, and each then calls getTopNumberData. The reply clears numberlist on page 1,
 * appends the page and hands the list to fillData. An empty later page or a failed request steps
 * pageNum back, so the next pull-up asks for the same page again.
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
import com.brirenia.itennis.adapter.MyFriendListAdapter;
import com.brirenia.itennis.api.request.myfriend.MyFirendListRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.myfriend.MyFirendListResponse;
import com.brirenia.itennis.bean.MyFriendData;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyFriend_FriendFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener,MyFriendListAdapter.FriendInterface{

	@ViewInject(R.id.frag_myfriendlist_sr)
	private SwipyRefreshLayout frag_myfriendlist_sr;
	@ViewInject(R.id.id_frag_friend_lv)
	private ListView id_frag_friend_lv;
	/**
	 * Holds the rows of every non-empty page received since the last page-1 reply; it is created
	 * in initData before the first request so the callback can clear and append to it.
	 */
	private List<MyFriendData> numberlist; // 数据队列
	private MyFriendListAdapter numberAdapter;
	/**
	 * Page read by the next getTopNumberData call; it starts at 1 and cannot drop below 1, because
	 * each decrement is guarded by pageNum being above 1.
	 */
	private int pageNum = 1;
	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.farg_myfriend_fragment_layout, null);
		ViewUtils.inject(this, view);
		// Content stays hidden until the first reply, since both callbacks call
		// setContentShown(true).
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
	 * function:获取好友列表
	 */
	public void getTopNumberData() {
		MyFirendListRequest request = new MyFirendListRequest(UserDao.getInstance(context)
				.getUser().getId()+"",pageNum, 10);

		request.start(getActivity(), new APIResponseHandler<MyFirendListResponse>() {
			@Override
			public void handleResponse(MyFirendListResponse response) {
				// A reply can arrive after the fragment is detached; returning here avoids
				// getResources() and view calls on it.
				if (getActivity() == null) {
					return;
				}
				setContentShown(true);
				if (frag_myfriendlist_sr.isRefreshing()) {
					frag_myfriendlist_sr.setRefreshing(false);
				}
				if (response.getStatus() == 200) {
					// Only a page-1 reply clears the list, so a refresh replaces the data while
					// pull-up pages append to it.
					if (pageNum == 1) {
						numberlist.clear();
					}
					
					if (response.getData() != null&&response.getData().size()>0) {
							
							numberlist.addAll(response.getData());
							fillData();
					}else{
							
						// An empty first page still goes through fillData so the cleared list is
						// shown as empty. For a later page, e.g. pageNum 4 with no rows, pageNum
						// returns to 3 and the all_load toast appears.
						if ( pageNum==1) {
								fillData();
							}else {
								pageNum--;
								AbToastUtil.showCustomerToast(context, getResources().getString(R.string.all_load));
							}
					}
				} else {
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
				// Undoes the onLoad increment, so a failed page-3 request leaves pageNum at 2; a
				// failed page 1 keeps it at 1.
				if (pageNum > 1) {
					pageNum--;
				}
				AbToastUtil.showCustomerToast(getActivity(),
						TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
			}
		});
	}

	
	public void fillData() {
		// The adapter is built once over numberlist with this fragment as its FriendInterface;
		// later replies only call notifyDataSetChanged.
		if (numberAdapter == null) {
			numberAdapter = new MyFriendListAdapter(getActivity(), numberlist,
					R.layout.item_selected_topnum_layout, null);
			numberAdapter.setFriendInterface(this);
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
		// positon indexes the user inside its letter group, not numberlist: the list is fetched
		// again from page 1 instead, and the spinner set here is turned off in handleResponse.
		pageNum = 1; //从第一页重新加载
		getTopNumberData();
		frag_myfriendlist_sr.setRefreshing(true);
	}

}
