/*
 * Shows the result of a finished top-up. The amount comes from the Order passed in the intent, and
 * the new balance is fetched from the server. initData fills in the amount and then calls
 * getMyAccountBalance. The content view is first shown in either callback of that request, so the
 * screen stays in its loading state until the server answers.
 */
package com.brirenia.itennis.fragment.account;

import ab.util.AbStrUtil;
import ab.util.AbToastUtil;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brirenia.itennis.R;
import com.brirenia.itennis.api.request.account.MyAccountBalanceRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.account.MyAccountBalanceResponse;
import com.brirenia.itennis.bean.MyAccountBalance;
import com.brirenia.itennis.bean.Order;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;

public class TopUpSuccessFragment extends BaseFragment {

	@ViewInject(R.id.id_frag_top_success_amount)
	private TextView tv_amount;
	@ViewInject(R.id.id_frag_top_success_total)
	private TextView tv_total;

	private Order currOrder;
	private User currUser;
	
	@Override
	protected View initView(LayoutInflater inflater) {
		currOrder = (Order) this.getActivity().getIntent().getSerializableExtra("data");
		currUser = UserDao.getInstance(context).getUser();
		View v = inflater.inflate(R.layout.frag_topup_success_layout, null);
		ViewUtils.inject(this, v);
		return v;
	}

	@Override
	protected void initData() {
		setActionBarDefault(getResources().getString(R.string.Top_up_title), new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		}, null, null);

		if (currOrder!=null) {			
			// The amount uses Java's default double formatting followed by the currency suffix, so
			// 50 prints as "50.0" plus the suffix.
			tv_amount.setText(new StringBuilder().append(currOrder.getAmount()).append(getResources().getString(R.string.event_yuan)).toString());
		}
		getMyAccountBalance();
	}

	/**
	 * Each callback checks getActivity() first so that nothing touches views or resources after
	 * the fragment is detached.
	 */
	public void getMyAccountBalance() {

		MyAccountBalanceRequest request = new MyAccountBalanceRequest(
				currUser.getId());
		request.start(getActivity(),
				new APIResponseHandler<MyAccountBalanceResponse>() {

					@Override
					public void handleResponse(
							MyAccountBalanceResponse response) {
						if (getActivity()!=null) {							
							setContentShown(true);
							// A non-200 status or a null payload both fall through to the generic
							// error toast.
							if (response.getStatus() == 200
									&& response.getData() != null) {
								MyAccountBalance data = response.getData();
								
								
								tv_total.setText(AbStrUtil.parseEmpty(new StringBuilder().append(data.getBalance()).append(getResources().getString(R.string.event_yuan)).toString()));
															
								
							} else {
								AbToastUtil
										.showCustomerToast(
												getActivity(),
												"Oops! System error. Please try again later.");
							}
						}
					}

					@Override
					public void handleError(String errorCode,
							String errorMessage) {
						if (getActivity()!=null) {							
							setContentShown(true);
							// The server's message is shown when present, and the generic text
							// only when it is null or empty.
							AbToastUtil
							.showCustomerToast(
									getActivity(),
									TextUtils
											.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
											: errorMessage);
						}
					}
				});
	}
}
