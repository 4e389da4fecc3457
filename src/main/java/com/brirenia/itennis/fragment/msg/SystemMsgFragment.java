/*
 * Lists the current user's system notices in pages of ten, fetched by dopost for the page held in
 * the shared pageNum field. A pull-down refresh resets pageNum to 1, and a pull-up load raises it
 * by one. A page-1 response replaces the list, and a later page is appended. pageNum is moved back
 * when a later page comes back empty or fails. Tapping a notice opens the detail activity and
 * posts a read-state update. A long press asks for confirmation and then deletes the notice. A
 * successful update or delete reloads from page 1.
 */
package com.brirenia.itennis.fragment.msg;

import ab.sweetdailog.SweetAlertDialog;
import ab.util.AbDialogUtil;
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
import com.brirenia.itennis.activity.msg.SystemMsgDetailsActivity;
import com.brirenia.itennis.adapter.EventMsgAdapter;
import com.brirenia.itennis.api.request.msg.DeleteSystemNewsRequest;
import com.brirenia.itennis.api.request.msg.SystemMsgrequest;
import com.brirenia.itennis.api.request.msg.UpdateStateRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mine.BusinessCooperationResponse;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;
import com.brirenia.itennis.api.response.msg.EventMsgResponse;
import com.brirenia.itennis.bean.EventMsgData;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *******************************************
 * 
 * @Title: SystemMsgFragment.java
 * @Description: 系统通知消息
 *******************************************
 */
public class SystemMsgFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.sr_event_msg)
	private SwipyRefreshLayout sr_event_msg;
	
	
	@ViewInject(R.id.lv_event_msg)
	private ListView lv_event_msg;
	
	/**
	 * The same list object is handed to the adapter in fillData, so it is only cleared and
	 * appended in place and never reassigned after initData.
	 */
	private List<EventMsgData> datas;
	
	private EventMsgAdapter adapter;
	
	/**
	 * One-based page index sent with every request. Example: after two pull-up loads it is 3, and
	 * the request asks for items 21 to 30.
	 */
	private int pageNum = 1;
	
	private User currUser;
	
	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_event_msg_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(false);
		sr_event_msg.setOnRefreshListener(this);
		return view;
	}

	@Override
	protected void initData() {

		// dopost reads currUser.getId(), so the user must be loaded here before the first request.
		currUser = UserDao.getInstance(context).getUser();
		
		setActionBarDefault(getResources().getString(R.string.system_msg), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		}, null, null);
			
		
		// The list must exist before the click listeners and dopost touch it.
		datas = new ArrayList<EventMsgData>();
		lv_event_msg.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				
				AbDialogUtil.showWarningDialog2(context,
						getResources().getString(R.string.warn),
						getResources().getString(R.string.deleted_msg),
						context.getResources().getString(R.string.confirm),
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(
									SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
								// The position is captured when the item is long-pressed and used
								// later, when confirm is tapped, to look up the notice id.
								DeleteMsg(datas.get(position).getId());
							}
						}, context.getString(R.string.cancel),
						new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(
									SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();

							}
						});
				// Returning true consumes the long press, so the item click listener does not also
				// open the detail screen.
				return true;
			}
		});
		lv_event_msg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					Intent intent = new Intent(getActivity(), SystemMsgDetailsActivity.class);
					
					intent.putExtra("msg_title", datas.get(position).getTitle());
					intent.putExtra("msg_time", datas.get(position).getDate());
					intent.putExtra("msg_content", datas.get(position).getContent());
					startActivity(intent);
					
					// The read-state request goes out right after the detail activity is started.
					updateStatePost(datas.get(position).getId());
				}
		});
		dopost();
	}
	
	public void updateStatePost(long msgId){
		UpdateStateRequest modifyNickName = new UpdateStateRequest(msgId);
		modifyNickName.start(context, new APIResponseHandler<ModifyNameResponse>() {

			@Override
			public void handleResponse(ModifyNameResponse response) {
				// Skips all work once the fragment is no longer attached, because later lines use
				// the activity and the views.
				if (getActivity() == null) {
					return;
				}
				// Counts as success only for status 200 with non-null data. The list then reloads
				// from page 1 with the refresh spinner shown.
				if (response.getStatus() == 200 && response.getData() != null) {
					pageNum=1;
					dopost();
					sr_event_msg.setRefreshing(true);
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() == null) {
					return;
				}
				setContentShown(true);
				AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
			}
		});
	}
	
	public void dopost() {
		// The page size is fixed at 10.
		SystemMsgrequest request = new SystemMsgrequest(currUser.getId(), pageNum, 10);
		request.start(context, new APIResponseHandler<EventMsgResponse>() {

			@Override
			public void handleResponse(EventMsgResponse response) {
				if (getActivity() == null) {
					return;
				}
				setContentShown(true);
				if (sr_event_msg.isRefreshing()) {
					sr_event_msg.setRefreshing(false);
				}
				// The list is cleared before the status is checked. A failed page-1 response
				// therefore ends with an empty list when fillData runs in the error branch.
				if (pageNum == 1) {
					datas.clear();
				}
				int code = response.getStatus();
				if (code == 200) {
					if (response.getData() != null && response.getData().size() > 0) {
						datas.addAll(response.getData());
						fillData();
					} else {
						// An empty page 1 still calls fillData, so the list view shows the cleared
						// list.
						if (pageNum == 1) {
							fillData();
						} else {
							// Example: from page 3 a pull-up makes pageNum 4. If the server
							// returns no items, pageNum goes back to 3 and the all-loaded toast
							// appears, so the next pull-up asks for page 4 again.
							pageNum--;
							AbToastUtil.showCustomerToast(context, getResources().getString(R.string.all_load));
						}
					}
				} else {
					// 服务器错误
					AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
					fillData();
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				// The rollback happens before the attachment check, so pageNum stays correct even
				// if the fragment is gone. Page 1 is never lowered.
				if (pageNum > 1) {
					pageNum--;
				}
				if (getActivity() == null) {
					return;
				}
				setContentShown(true);
				if (sr_event_msg.isRefreshing()) {
					sr_event_msg.setRefreshing(false);
				}
				AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
			}
		});
	}
	
	public void fillData() {
		// The adapter is built once, on the first fill, around the shared list. Later fills only
		// notify it of changes.
		if (adapter == null) {
			adapter = new EventMsgAdapter(getActivity(), datas, R.layout.item_event_msg_layout, null);
			lv_event_msg.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onRefresh(int direction) {
		// A refresh always starts again from the first page, which dopost then clears and refills.
		pageNum = 1;
		dopost();
	}

	@Override
	public void onLoad(int direction) {
		// The page is raised before the request. dopost lowers it again on an empty page or an
		// error.
		pageNum++;
		dopost();
	}

	
	public void DeleteMsg(long messageId) {
		DeleteSystemNewsRequest libraryCodeRequest = new DeleteSystemNewsRequest(messageId);
		libraryCodeRequest.start(context, new APIResponseHandler<BusinessCooperationResponse>() {

			@Override
			public void handleResponse(BusinessCooperationResponse response) {
				int code = response.getStatus();
				// Reloads only when the fragment is attached, the status is 200 and a list and
				// adapter already exist. Any other case shows the error toast.
				if (getActivity() != null && code == 200
						&& datas != null && datas.size() > 0 && adapter != null) {
					sr_event_msg.setRefreshing(true);
					pageNum = 1;
					dopost();
				} else {
					AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() == null) {
					return;
				}
				AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
			}
		});
	}

}
