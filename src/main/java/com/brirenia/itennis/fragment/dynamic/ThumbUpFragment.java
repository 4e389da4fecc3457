/*
 * Shows the users who liked one item, identified by the id passed to the constructor, with a
 * header and a footer around the list. initData sets the action bar, whose back button finishes
 * the activity with a slide-out animation. It then requests the like list for the signed-in user
 * and that id. A successful, non-empty response appends the users and calls fillData, which sets
 * up the adapter and reattaches the header and footer.
 */
package com.brirenia.itennis.fragment.dynamic;

import ab.util.AbToastUtil;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brirenia.itennis.R;
import com.brirenia.itennis.adapter.ThumpUpAdapter;
import com.brirenia.itennis.api.request.mydynamic.LikeListRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mydynamic.LikeListResponse;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 赞过的人列表
 */
@SuppressLint("ValidFragment")
public class ThumbUpFragment extends BaseFragment {

	@ViewInject(R.id.frag_sharelayout_lv)private ListView shareListView;

	/**
	 * Id of the liked item sent with the request; it keeps its default of 0 when the fragment is
	 * built through the no-argument constructor.
	 */
	private long ThumbUpId;
	private List<User> data;
	private ThumpUpAdapter adapter;
	private View footView,headView;
	
	@SuppressLint("ValidFragment")
	public ThumbUpFragment(long ThumbUpId){
		this.ThumbUpId = ThumbUpId;
	}

	/** The system recreates the fragment through this constructor, after a rotation for one. */
	public ThumbUpFragment() {
	}
	
	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_thumbup_layout, null);
		ViewUtils.inject(this,view);
		// The content stays hidden until the like-list request answers, whether with success or an
		// error.
		setContentShown(false);
		return view;
	}

	@Override
	protected void initData() {
		setActionBarDefault(getResources().getString(R.string.thumb_up_list_title), new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			}
			
		}, null, null);
		// data is created before the request so the handler can append to it, and the adapter
		// later shows this same list.
		data = new ArrayList<>();
		onpostLikeList(UserDao.getInstance(context).getUser().getId(),ThumbUpId);
	}
	
	private void onpostLikeList(long uid,long friendDemandId) {
		LikeListRequest request=new LikeListRequest(uid, friendDemandId);
		request.start(getActivity(), new APIResponseHandler<LikeListResponse>(){
			@Override
			public void handleResponse(LikeListResponse response) {
				if (getActivity()!=null) {
					setContentShown(true);
					if (response.getStatus()==200) {
						// Only a status of 200 with at least one user fills the list. Otherwise
						// the list shows no header or footer, and another status says so.
						if (response.getData()!=null && response.getData().size()>0) {
							data.addAll(response.getData());
							fillData();
						}
					}else{
						AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity()!=null) {
					setContentShown(true);
					AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage)?"Oops! System error. Please try again later.":errorMessage);
				}
			}
		});
	}
	
	public void fillData() {
		if (adapter==null) {
			adapter = new ThumpUpAdapter(getActivity(), data, R.layout.item_thumb_up_layout, null);
			shareListView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		
		// The header and footer are inflated once and reused on later fills.
		if (headView==null) {
			//数据已经填充了
			headView = LayoutInflater.from(context).inflate(R.layout.headview_thump_top_layout, null);
			footView = LayoutInflater.from(context).inflate(R.layout.footview_thumap_layout, null);
		}
		
		// Removing the existing header and footer before adding them again keeps a single copy of
		// each when fillData runs more than once.
		if (shareListView.getHeaderViewsCount()!=0) {
			shareListView.removeHeaderView(headView);
			shareListView.invalidate();
		}
		if (shareListView.getFooterViewsCount()!=0) {
			shareListView.removeFooterView(footView);
			shareListView.invalidate();
		}
		shareListView.addHeaderView(headView);
		shareListView.addFooterView(footView);
		
	}
}
