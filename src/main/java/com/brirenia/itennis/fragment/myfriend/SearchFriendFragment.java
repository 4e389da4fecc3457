/*
 * Searches for users by a typed keyword and shows the matches in a ListView. Click checks the
 * field and opens a cancelable loading dialog, then SearchFriendPost sends a SelectFriendsRequest.
 * Its callback dismisses the dialog. For status 200 with data it stores the list in data, and
 * fillData builds a fresh adapter over it. Status 202 shows a not-found toast instead, and request
 * errors show the server message or a generic one.
 */
package com.brirenia.itennis.fragment.myfriend;

import ab.util.AbToastUtil;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.adapter.MyFriendAdapterSearchAdapter;
import com.brirenia.itennis.api.request.myfriend.SelectFriendsRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.myfriend.SelectFriendsResponse;
import com.brirenia.itennis.bean.SelectFriends;
import com.brirenia.itennis.fragment.BaseFragment;

import java.util.List;

public class SearchFriendFragment extends BaseFragment {

	@ViewInject(R.id.id_searchfriend_et)
	private EditText searchEt;
	@ViewInject(R.id.id_searchfriend_iv)
	private ImageView searchIv;
	
	@ViewInject(R.id.id_searchfriend_lv)
	private ListView searchlv;
	private MyFriendAdapterSearchAdapter adapter;
	/**
	 * Created by Click for each search and dismissed by whichever callback runs, if it is still
	 * showing.
	 */
	private Dialog dialog;
	private List<SelectFriends> data;

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_searchfriend_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(true);
		return view;
	}
	
	@Override
	protected void initData() {
		// The back action finishes the host activity and plays the slide-out animation.
		setActionBarDefault(
				getResources().getString(R.string.searchfriend_title),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().finish();
						getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
					}
				}, null, null);
	}

	
	@OnClick({R.id.id_searchfriend_iv})
	public void Click(View v){
		  switch (v.getId()) {
		case R.id.id_searchfriend_iv:
			// An empty field only shows the input_userno_name toast, and no dialog or request is
			// made; whitespace-only text is not empty for TextUtils.isEmpty, so it is sent.
			if (TextUtils.isEmpty(searchEt.getText().toString())) {
				AbToastUtil.showCustomerToast(getActivity(), getResources().getString(R.string.input_userno_name));
			}else {
				dialog = createLoadingDialog(context, getResources().getString(R.string.searching));
				// Because the dialog is cancelable the user may close it first, which is why the
				// callbacks check isShowing before dismissing.
				dialog.setCancelable(true);
				dialog.show();
				SearchFriendPost(searchEt.getText().toString());
			}
			break;

		default:
			break;
		}
	}
	
	public void SearchFriendPost(String keyword){
		SelectFriendsRequest request = new SelectFriendsRequest(keyword);
		request.start(getActivity(), new APIResponseHandler<SelectFriendsResponse>() {
			@Override
			public void handleResponse(SelectFriendsResponse response) {
				// Replies that arrive after the fragment is detached are ignored.
				if (getActivity() == null) {
					return;
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				setContentShown(true);
				if (response.getStatus() == 200) {
					if (response.getData()!=null) {
						data = response.getData();
						fillData();
					}
				}else if(response.getStatus() == 202){
					if (response.getData()!=null) {
						data = response.getData();
						AbToastUtil.showCustomerToast(context, getResources().getString(R.string.not_found_friend));
					}
				}

			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() == null) {
					return;
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				setContentShown(true);
				AbToastUtil.showCustomerToast(getActivity(),
						TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
			}
		});
	}

	public void fillData(){
		// A new adapter is built for each successful search and replaces the previous one instead
		// of updating it.
		adapter = new MyFriendAdapterSearchAdapter(getActivity(), data, R.layout.item_myfriendsearch_layout, null);
		searchlv.setAdapter(adapter);
	}
}
