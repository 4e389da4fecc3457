/*
 * Pages through hot topics ten at a time and opens a topic when its row is tapped. initData sets
 * the action bar, creates data, requests page 1 and installs the row click listener.
 * Pull-to-refresh resets pageNum to 1 and load-more increments it before calling getHotopicList,
 * whose handler merges results into data and calls fillData. fillData binds the adapter on first
 * use and afterwards only notifies it, so data must be changed in place.
 */
package com.brirenia.itennis.fragment.dynamic;

import ab.util.AbToastUtil;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.dynamic.TopicPagerActivity;
import com.brirenia.itennis.adapter.HotTopicListAdapter;
import com.brirenia.itennis.api.request.topic.HotTopicListRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.topic.HotTopicListResponse;
import com.brirenia.itennis.bean.HotTopic;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门话题
 */
public class HotTopicFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener{

	private HotTopicListAdapter adapter;
	/**
	 * 1-based page most recently requested; stepped back when a later page fails or comes back
	 * empty.
	 */
	private int pageNum = 1;
	private List<HotTopic> data;
	@ViewInject(R.id.frag_account_details_lv)
	private ListView hotToplv;
	@ViewInject(R.id.frag_account_details_sr)
    private SwipyRefreshLayout frag_account_details_sr;

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_hot_topic_layout,null);
		ViewUtils.inject(this, view);
		// A loading state shows until the first response or error.
		setContentShown(false);
		 frag_account_details_sr.setOnRefreshListener(this);
		return view;
	}

	@Override
	protected void initData() {
		// 初始化头部
		setActionBarDefault(getResources().getString(R.string.hot_topic_title),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().finish();
						getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
					}
				}, null, null);
		data = new ArrayList<HotTopic>();
		getHotopicList();
		hotToplv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes data directly, which holds because this list never gets
				// header views; the topic id travels as extra "trendid".
				Intent topicIntent = new Intent(getActivity(),TopicPagerActivity.class);
				topicIntent.putExtra("trendid",  data.get(position).getId());
				startActivity(topicIntent);
			}
		});
	}
	/**
	 * 热门话题列表
	 */
	public void getHotopicList(){
		// Asks for pageNum with a page size of 10, using the current user id from UserDao.
		HotTopicListRequest request = new HotTopicListRequest(UserDao.getInstance(context).getUser().getId(),pageNum, 10);
		request.start(getActivity(), new APIResponseHandler<HotTopicListResponse>() {
			
			@Override
			public void handleResponse(HotTopicListResponse response) {
				// Responses that arrive after the fragment has detached are dropped without
				// touching views.
				if(getActivity() != null){
					setContentShown(true);
					 if (frag_account_details_sr.isRefreshing()) {
						 frag_account_details_sr.setRefreshing(false);
		                }
					// On the first page the old topics are dropped once a successful response
					// arrives.
					if(response.getStatus() == 200) {
						if(pageNum == 1){
							data.clear();
						}
						if(response.getData() != null && response.getData().size() > 0){
							data.addAll(response.getData());
							fillData();
						}else{
							// Empty page: page 1 empties the list and redraws it. Later pages undo
							// the increment, so asking for page 4 and getting nothing sets pageNum
							// back to 3, shows the all-loaded toast, and the next load-more asks
							// for 4 again.
							if(pageNum == 1){
								data.clear();
								fillData();
									}else{
										pageNum--;
										AbToastUtil.showCustomerToast(context, getResources().getString(R.string.all_load));
										}
						}
					}else{
						// A non-200 status undoes the load-more increment, but page 1 stays 1.
						if(pageNum > 1){
							pageNum--;
						}
						AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
					}
				}
			}
			@Override
			public void handleError(String errorCode, String errorMessage) {
				// Rolled back before the attachment check so the counter stays right even if the
				// fragment is gone.
				if(pageNum > 1){
					pageNum--;
				}
				if(getActivity() != null){
					setContentShown(true);
					if (frag_account_details_sr.isRefreshing()) {
						frag_account_details_sr.setRefreshing(false);
					}
					AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage)  ? "Oops! System error. Please try again later." : errorMessage);
				}
			}
		});
	}
	/**
	 * 热门话题列表填充
	 */
	public void fillData() {
		// The adapter receives the same data list, so later clear and addAll calls show up through
		// notifyDataSetChanged.
		if (adapter == null) {
			adapter = new HotTopicListAdapter(getActivity(), data,R.layout.item_hottopic_mainlayout, null);
			hotToplv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		
	}
	@Override
	public void onRefresh(int index) {
		// Refresh restarts from page 1 however far loading had gone.
		pageNum = 1;
		getHotopicList();
	}
	@Override
	public void onLoad(int index) {
		pageNum++;
		getHotopicList();
	}
}
