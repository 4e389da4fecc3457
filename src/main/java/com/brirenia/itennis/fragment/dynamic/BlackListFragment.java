/*
 * Lists blacklisted users page by page and lets the user remove one. initData creates the shared
 * datas list and fetches page 1. onRefresh resets pageNum and onLoad increments it before each
 * fetch; the response handler merges rows into datas and calls fillData, which builds the adapter
 * once and registers this fragment as its callback. A row action reaches callBack, which asks for
 * confirmation before deleteBlack removes the user on the server and, on status 200, from datas.
 */
package com.brirenia.itennis.fragment.dynamic;

import ab.sweetdailog.SweetAlertDialog;
import ab.util.AbToastUtil;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.adapter.ThumpUpAdapter;
import com.brirenia.itennis.api.request.mydynamic.BlackListRequest;
import com.brirenia.itennis.api.request.mydynamic.DeleteBlackRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mydynamic.BlackListResponse;
import com.brirenia.itennis.api.response.mydynamic.DeleteBlackResponse;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单
 */
public class BlackListFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener, ThumpUpAdapter.IThumpUpCallBack{

	@ViewInject(R.id.frag_account_details_lv)
	private ListView lv_blacklist;
    @ViewInject(R.id.frag_account_details_sr)
    private SwipyRefreshLayout sr_layout;
    
    /**
     * The adapter holds this same list, so it is cleared and appended in place rather than
     * replaced; otherwise notifyDataSetChanged would redraw a stale list.
     */
    private List<User> datas;
    private ThumpUpAdapter blackListAdapter;
    /**
     * 1-based page most recently requested; handlers step it back when a later page fails or comes
     * back empty.
     */
    private int pageNum = 1;
    /**
     * Read in initView; supplies the owner id for deleteBlack.
     */
    private User currUser;
    
    @ViewInject(R.id.id_frag_setuserno_title)private TextView tv_title;
	@ViewInject(R.id.id_frag_setuserno_save)private TextView tv_save;
	
	@Override
	protected View initView(LayoutInflater inflater) {
		currUser = UserDao.getInstance(context).getUser();
		View view = inflater.inflate(R.layout.frag_account_details_layout,null);
		ViewUtils.inject(this, view);
		// The list stays hidden until the first response or error arrives.
		setContentShown(false);
		sr_layout.setOnRefreshListener(this);
		tv_title.setText(getResources().getString(R.string.blacklist_title));
		tv_save.setVisibility(View.GONE);
		return view;
	}

	@Override
	protected void initData() {
		datas = new ArrayList<User>();
		getBlackListData();
	}
	/**
	 * The save view is hidden in initView, so only back is acted on.
	 */
	@OnClick({R.id.id_frag_setuserno_back,R.id.id_frag_setuserno_save})
	public void mClick(View v){
		switch (v.getId()) {
		case R.id.id_frag_setuserno_back:
			getActivity().finish();
			break;

		default:
			break;
		}
	}
	/**
	 * 获取到黑名单数据
	 */
	public void getBlackListData(){
		// Requests pageNum with a page size of 10, reading the user id from UserDao on every call.
		BlackListRequest blackListRequest = new BlackListRequest(UserDao.getInstance(context).getUser().getId(), pageNum, 10);
		blackListRequest.start(getActivity(), new APIResponseHandler<BlackListResponse>() {

			@Override
			public void handleResponse(BlackListResponse response) {
				// The callback can arrive after the fragment is detached; views and resources are
				// touched only while an activity is attached.
				if(getActivity() != null){
					setContentShown(true);
					if(sr_layout.isRefreshing()){
						sr_layout.setRefreshing(false);
					}
					// On the first page the old rows are dropped only when a 200 response arrives.
					if(response.getStatus() == 200) {
						if(pageNum == 1){
							datas.clear();
						}
						if(response.getData() != null && response.getData().size() > 0){
							datas.addAll(response.getData());
							fillData();
						}else{
							// Empty page: on page 1 the list is emptied and redrawn. On a later
							// page pageNum steps back, so asking for page 3 and getting nothing
							// leaves pageNum at 2, and the next onLoad asks for 3 again.
							if(pageNum == 1){
								datas.clear();
								fillData();
									}else{
										pageNum--;
										AbToastUtil.showCustomerToast(context, getResources().getString(R.string.all_load));
										}
						}
					}else{
						// Undoes onLoad's increment but never goes below page 1.
						if(pageNum > 1){
							pageNum--;
						}
						AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
					}
				}
			}
			
			@Override
			public void handleError(String errorCode, String errorMessage) {
				// The rollback runs before the attachment check, so the counter is corrected even
				// when the fragment is gone.
				if(pageNum > 1){
					pageNum--;
				}
				if(getActivity() != null){
					setContentShown(true);
					if(sr_layout.isRefreshing()){
						sr_layout.setRefreshing(false);
					}
					AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage)  ? "Oops! System error. Please try again later." : errorMessage);
				}
			}
		});
	}
	/**
	 * 数据源填充
	 */
	public void fillData(){
		if(blackListAdapter == null){
			// The adapter is created only once, and setCallBack routes its row actions to
			// callBack.
			blackListAdapter = new ThumpUpAdapter(getActivity(), datas, R.layout.item_thumb_up_layout, null);
			lv_blacklist.setAdapter(blackListAdapter);
			blackListAdapter.setCallBack(this);
		}else{
			blackListAdapter.notifyDataSetChanged();
		} 
	}
	/**
	 * 黑名单里删除用户
	 */
	protected void deleteBlack(final User user){
		DeleteBlackRequest deleteBlackRequest = new DeleteBlackRequest(currUser.getId() , user.getId());
		deleteBlackRequest.start(context, new APIResponseHandler<DeleteBlackResponse>() {
			
			@Override
			public void handleResponse(DeleteBlackResponse response) {
				if (getActivity() != null) {
					// Removal uses List.remove(Object), so matching goes through User.equals. A
					// non-200 status or an error leaves the list as it is, with no message.
					if(response.getStatus() == 200 && datas != null && datas.size()>0 && blackListAdapter != null){
						datas.remove(user);
						blackListAdapter.notifyDataSetChanged();
					}
				}
			}
			
			@Override
			public void handleError(String errorCode, String errorMessage) {
				
			}
		});
	}
    @Override
    public void onRefresh(int index) {
        // Pull-to-refresh restarts paging at page 1.
        pageNum = 1;
        getBlackListData();
    }
    @Override
    public void onLoad(int index) {
        // Incremented before the request; the handlers roll it back on failure or an empty page.
        pageNum++;
        getBlackListData();
    }
	@Override
	public void callBack(View v, final User user) {
		// Ignores actions while the list is empty or the user is null. Deletion starts only from
		// the confirm button, after the dialog is dismissed.
		if (datas != null && datas.size()> 0) {
			if (null == user) 
				return;
			
			String title = getResources().getString(R.string.warn);
			String content = getResources().getString(R.string.remove_black_hint);
			String confirmBtn = getResources().getString(R.string.confirm);
			String cancleBtn = getResources().getString(R.string.cancel);
			showWarningDialog2(title, content, confirmBtn, new SweetAlertDialog.OnSweetClickListener() {
				
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					sweetAlertDialog.dismiss();
					deleteBlack(user);
				}
			}, cancleBtn, new SweetAlertDialog.OnSweetClickListener() {
				
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					sweetAlertDialog.dismiss();
				}
			});
		}
	}

}
