/*
 * Shows the users who forwarded one post, identified by ForwardId. initData sets the action bar,
 * creates the data list and sends one ForwardListRequest for the current user and that id. A 200
 * response with rows is appended to data, and fillData then binds the adapter and re-attaches the
 * header and footer views. There is no paging or refresh, so the list loads once per initData
 * call.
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
import com.brirenia.itennis.api.request.mydynamic.ForwardListRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mydynamic.LikeListResponse;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发列表
 */
@SuppressLint("ValidFragment")
public class ForwardingFragment extends BaseFragment{
	/**
	 * Set only by the one-argument constructor; with the no-argument constructor it keeps its
	 * default 0, and that is what the request sends.
	 */
	private long ForwardId;
	private ThumpUpAdapter adapter;
	private List<User> data;
	@ViewInject(R.id.frag_sharelayout_lv)
	private ListView shareListView;
	
	/**
	 * The header and footer are inflated together on the first fillData and reused on later calls.
	 */
	private View footView;
	private View headView;
	
	@SuppressLint("ValidFragment")
	public ForwardingFragment(long ForwardId){
		this.ForwardId =  ForwardId;
	}

	/** The system recreates the fragment through this constructor, after a rotation for one. */
	public ForwardingFragment() {
	}
	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_thumbup_layout,null);
		ViewUtils.inject(this, view);
		// The list stays hidden until the request answers.
		setContentShown(false);
		return view;
	}

	@Override
	protected void initData() {
		// 初始化头部
				setActionBarDefault(getResources().getString(R.string.forwardimg_list_title),
				                        new View.OnClickListener() {
				                            @Override
				                            public void onClick(View v) {
				                            	getActivity().finish();
												getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
				                            }
				                        }, null, null);
		data = new ArrayList<User>();
		onpostForwardList(UserDao.getInstance(context).getUser().getId(), ForwardId);
	}
	/**
	 * likeid receives ForwardId from initData.
	 */
	private void onpostForwardList(long userId,long likeid){
		ForwardListRequest forwardListRequest = new ForwardListRequest(userId,likeid);
		forwardListRequest.start(getActivity(), new APIResponseHandler<LikeListResponse>() {
			
			@Override
			public void handleResponse(LikeListResponse response) {
				if(getActivity() != null){
					setContentShown(true);
					if(response.getStatus() == 200) {
						// A 200 response with no rows never calls fillData, so no adapter, header
						// or footer is attached.
						if(response.getData() != null && response.getData().size() > 0){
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
				if(getActivity() != null){
					setContentShown(true);
					AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage)  ? "Oops! System error. Please try again later." : errorMessage);
				}
			}
		});
	}
	/**
	 * 数据填充
	 */
	public void fillData(){
		if(adapter == null){
			adapter = new ThumpUpAdapter(getActivity(), data, R.layout.item_thumb_up_layout, null);
			// The adapter holds data itself, so rows appended later appear through
			// notifyDataSetChanged.
			shareListView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		if (headView == null) {
            headView = LayoutInflater.from(context).inflate(
                    R.layout.headview_forward_layout, null);
            footView = LayoutInflater.from(context).inflate(R.layout.footview_thumap_layout, null);
        }
        // Removing any existing header and footer first means a repeated fillData call does not
        // stack a second copy of either.
        if (shareListView.getHeaderViewsCount() != 0){
        	shareListView.removeHeaderView(headView);
        	shareListView.invalidate();
        }
        if (shareListView.getFooterViewsCount() != 0){
        	shareListView.removeFooterView(footView);
        	shareListView.invalidate();
        }
        shareListView.addHeaderView(headView);
        shareListView.addFooterView(footView);
	}
}
