/*
 * Shows the signed-in user's balance and links to top-up, withdrawal and account details screens.
 * The balance is fetched on every onResume, not in initData, so returning from another screen
 * shows a fresh value. A successful reply is stored in accountdata, and fillData both displays it
 * and copies it into TennezBuffer.userAccount, a static value other code can read.
 */
package com.brirenia.itennis.fragment.account;

import ab.util.AbIntentUtil;
import ab.util.AbMathUtil;
import ab.util.AbToastUtil;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.account.AccountDetailsActivity;
import com.brirenia.itennis.activity.account.TopUpActivity;
import com.brirenia.itennis.activity.account.WithdrawalMethodActivity;
import com.brirenia.itennis.api.request.account.MyAccountBalanceRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.account.MyAccountBalanceResponse;
import com.brirenia.itennis.bean.MyAccountBalance;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.buffer.TennezBuffer;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;

/**
 * 我的账户
 *
 */
public class AccountFragment extends BaseFragment {

	@ViewInject(R.id.id_frag_setuserno_save)
	private TextView id_frag_setuserno_save;
	@ViewInject(R.id.id_frag_setuserno_title)
	private TextView id_frag_setuserno_title;
	@ViewInject(R.id.id_frag_account_tv)
	private TextView id_frag_account_tv;

    /**
     * Re-read from UserDao on each resume; no request is made when no user is stored.
     */
    private User currUser;
    private MyAccountBalance accountdata;
	
	
	@Override
	protected View initView(LayoutInflater inflater)
	{
		View view = inflater.inflate(R.layout.frag_acount_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(false);
		id_frag_setuserno_title.setText(getResources().getString(R.string.mine_account));
		// The header's right-hand button is reused here as the link to the account details screen.
		id_frag_setuserno_save.setText(getResources().getString(R.string.account_detaisls));
		return view;
	}
	 @Override
	protected void initData() {
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		
		currUser = UserDao.getInstance(context).getUser();
		if (currUser != null)
		{
		  getMyAccountBalance();
		}
		
	}
	
	@OnClick({ R.id.id_frag_account_topup, R.id.id_frag_account_withdraw, R.id.id_frag_setuserno_back, R.id.id_frag_setuserno_save })
	public void mClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.id_frag_account_topup:
			AbIntentUtil.startA(getActivity(), TopUpActivity.class);
			break;
		case R.id.id_frag_account_withdraw:
			AbIntentUtil.startA(getActivity(), WithdrawalMethodActivity.class);
			break;
		case R.id.id_frag_setuserno_back:
			getActivity().finish();
			// Plays the slide-right exit animation instead of the default.
			getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.id_frag_setuserno_save:
			AbIntentUtil.startA(getActivity(), AccountDetailsActivity.class);
			break;
		}
	}
	
	
	public void getMyAccountBalance() {
		// The id is read again from UserDao rather than from currUser.
		MyAccountBalanceRequest request = new MyAccountBalanceRequest(UserDao.getInstance(context).getUser().getId());
		request.start(getActivity(), new APIResponseHandler<MyAccountBalanceResponse>() {

			@Override
			public void handleResponse(MyAccountBalanceResponse response) {
				// Skips UI work when the fragment is no longer attached.
				if (getActivity() == null) {
					return;
				}

				setContentShown(true);
				// Only status 200 with data shows a balance; anything else keeps the old text and
				// shows a generic toast.
				if (response.getStatus() == 200 && response.getData() != null) {
					accountdata = response.getData();
					fillData();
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
				// The server's message is shown when it has text, otherwise the same generic
				// message.
				AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later." : errorMessage);
			}
		});
	}

	
	public void fillData()
	{
		// Stored before display so other screens see the latest balance.
		TennezBuffer.userAccount = accountdata.getBalance();
		double  money = accountdata.getBalance();
		// The balance is passed through AbMathUtil.round with 2 and prefixed with the yuan sign.
		id_frag_account_tv.setText("￥"+AbMathUtil.round(money, 2).toString());
	}
	
}
