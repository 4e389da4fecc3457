/*
 * Shows the signed-in user's account detail records as a paged list that is refreshed by pulling
 * down and extended by loading more. initView wires the views and the refresh listener, initData
 * creates the list and fetches page 1, and each callback either replaces or appends to the shared
 * datas list before fillData shows it. pageNum is changed before each request and moved back when
 * a later page fails or comes back empty, so it always names the last page actually shown.
 */
package com.brirenia.itennis.fragment.account;

import ab.util.AbToastUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.adapter.AccountDetailsAdapter;
import com.brirenia.itennis.api.request.account.AccountDetailsRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.account.AccountDetailsResponse;
import com.brirenia.itennis.bean.MyAccountBalanceDetailsData;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class AccountDetailsFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener
{

	@ViewInject(R.id.frag_account_details_sr)
	private SwipyRefreshLayout frag_account_details_sr;
	@ViewInject(R.id.frag_account_details_lv)
	private ListView frag_account_details_lv;
	@ViewInject(R.id.id_frag_setuserno_save)
	private TextView id_frag_setuserno_save;
	@ViewInject(R.id.id_frag_accountdetails_headview)
	private View id_frag_accountdetails_headview;
	@ViewInject(R.id.id_frag_setuserno_title)
	private TextView id_frag_setuserno_title;
	@ViewInject(R.id.id_frag_accountdetails_footview)
	private View id_frag_accountdetails_footview;

	
  /**
   * Shared by the callbacks and the adapter; page 1 replies replace its contents and later pages
   * append.
   */
  private List<MyAccountBalanceDetailsData>  datas;
	private AccountDetailsAdapter accountDetailsAdapter;
	/**
	 * The page last asked for. onLoad raises it before the request, so 3 becomes 4; an empty or
	 * failed reply puts it back to 3.
	 */
	private int pageNum = 1;
	
	@Override
	protected View initView(LayoutInflater inflater)
	{
		View view = inflater.inflate(R.layout.frag_account_details_layout, null);
		ViewUtils.inject(this, view);
		// The content stays hidden until the first reply or error arrives.
		setContentShown(false);
		frag_account_details_sr.setOnRefreshListener(this);
		id_frag_setuserno_title.setText(getResources().getString(R.string.account_detaisls));
		id_frag_setuserno_save.setText(getResources().getString(R.string.editor));
		return view;
	}

	@Override
	protected void initData() 
	{
		datas = new ArrayList<MyAccountBalanceDetailsData>();
		getAccountDetailsData();
	}
	
	
	@OnClick({ R.id.id_frag_setuserno_back, R.id.id_frag_setuserno_save })
	public void mClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.id_frag_setuserno_back:
			getActivity().finish();
			break;
		case R.id.id_frag_setuserno_save:
			// The adapter exists only after the first successful reply, so until then this button
			// does nothing.
			if (accountDetailsAdapter == null) {
				break;
			}
			// Toggles the adapter's flag; the label follows it, showing account_ok while set and
			// editor while cleared, and the notify redraws the rows with the new flag.
			accountDetailsAdapter.setFlag(!accountDetailsAdapter.isFlag());
			if(accountDetailsAdapter.isFlag()){
				id_frag_setuserno_save.setText(getResources().getString(R.string.account_ok));
			}else{
				id_frag_setuserno_save.setText(getResources().getString(R.string.editor));
			}
			accountDetailsAdapter.notifyDataSetChanged();
		break;
		}
	}
	
	public void getAccountDetailsData() {
		AccountDetailsRequest request = new AccountDetailsRequest(UserDao.getInstance(context).getUser().getId(), pageNum, 10);
		request.start(getActivity(), new APIResponseHandler<AccountDetailsResponse>() {

			@Override
			public void handleResponse(AccountDetailsResponse response) {
				// A reply can arrive after the fragment has left its activity; the UI is then left
				// untouched.
				if (getActivity() == null) {
					return;
				}

				setContentShown(true);
				if (frag_account_details_sr.isRefreshing()) {
					frag_account_details_sr.setRefreshing(false);
				}
				// Clearing comes before the status check, so any page 1 reply drops the old rows.
				if (pageNum == 1) {
					datas.clear();
				}

				if (response.getStatus() == 200) {
					if (response.getData() != null && response.getData().size() > 0) {
						datas.addAll(response.getData());
						fillData();
					} else {
						// An empty first page still goes through fillData so the list shows no
						// rows; an empty later page means nothing more to load.
						if (pageNum == 1) {
							fillData();
						} else {
							pageNum--;
							AbToastUtil.showCustomerToast(context, getResources().getString(R.string.all_load));
						}
					}
				} else {
					if (pageNum > 1) {
						pageNum--;
					}
					// Keeps the list in step with datas, which may have just been cleared.
					if (accountDetailsAdapter != null) {
						accountDetailsAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() == null) {
					return;
				}

				setContentShown(true);
				if (frag_account_details_sr.isRefreshing()) {
					frag_account_details_sr.setRefreshing(false);
				}
				// Page 1 is never rolled back below 1; errors show no message.
				if (pageNum > 1) {
					pageNum--;
				}
			}
		});
	}
	
	public void fillData()
	{
		// The adapter is built once with datas; later calls only notify it.
		if(accountDetailsAdapter == null)
		{
			accountDetailsAdapter = new AccountDetailsAdapter(getActivity(), datas, R.layout.item_account_details_layout, null);
			frag_account_details_lv.setAdapter(accountDetailsAdapter);
		}else
		{
			accountDetailsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(int index) 
	{
		pageNum = 1;
		getAccountDetailsData();
	}

	@Override
	public void onLoad(int index) {
		pageNum++;
		getAccountDetailsData();
	}
}
