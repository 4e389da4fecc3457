/*
 * Final withdrawal step. It reads the account and name that WithdrawalNumberFragment put in the
 * intent, shows the cached balance from TennezBuffer.userAccount, and checks the typed amount
 * against that balance. It then submits a WithDrawRequest and, on status 200, opens
 * WithdrawalSuccessActivity with the amount.
 */
package com.brirenia.itennis.fragment.account;

import ab.util.AbDialogUtil;
import ab.util.AbToastUtil;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.account.WithdrawalSuccessActivity;
import com.brirenia.itennis.api.request.account.WithDrawRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.account.WithDrawResponse;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.buffer.TennezBuffer;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;

public class WithdrawalFragment extends BaseFragment {

	/**
	 * These extra keys are shared with WithdrawalNumberFragment, which writes them into the intent
	 * this fragment reads.
	 */
	public static final String NAME = "name";
	public static final String ACCOUNT = "account";
	@ViewInject(R.id.id_frag_withdraw_last)
	private TextView tv_last;

	@ViewInject(R.id.id_frag_withdraw_money)
	private EditText et_money;

	/**
	 * Set by Mclick before withDraw runs, and read both for the request and for the success
	 * intent.
	 */
	private double money;
	private User currUser;
	private String name;
	private String account;
	private Dialog dialog;
	
	@Override
	protected View initView(LayoutInflater inflater) {
		currUser = UserDao.getInstance(context).getUser();
		name = getActivity().getIntent().getStringExtra(NAME);
		account = getActivity().getIntent().getStringExtra(ACCOUNT);
		View v = inflater.inflate(R.layout.frag_withdrawal_layout, null);
		ViewUtils.inject(this, v);
		setContentShown(true);
		return v;
	}

	@Override
	protected void initData() {

		setActionBarDefault(getResources()
				.getString(R.string.withdrawal_title),
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						getActivity().finish();
						getActivity().overridePendingTransition(0,
								R.anim.base_slide_right_out);
					}
				}, null, null);
		tv_last.setText("￥"+TennezBuffer.userAccount);
	}

	@OnClick({ R.id.id_frag_withdrawal_btn })
	public void Mclick(View v) {
		if (v.getId() == R.id.id_frag_withdrawal_btn) {
			String str = et_money.getText().toString();
			// Empty input becomes "0" and unparsable input becomes 0.0, so both lead to the same
			// "enter an amount" toast.
			if (TextUtils.isEmpty(str)) {
				str = "0";
			}
			try {
				money = Double.parseDouble(str);
			} catch (NumberFormatException e) {
				// unparsable input such as "." counts as no amount
				money = 0.0;
			}
			if (money == 0.0) {
				AbToastUtil.showCustomerToast(context, getResources().getString(R.string.input_withdrawal_amount));
			} else {
				// Worked case: with a cached balance of 100, an input of 150 shows the exceed
				// toast and an input of 80 goes on to withDraw.
				if (money>TennezBuffer.userAccount) {
					AbToastUtil.showCustomerToast(context, getResources().getString(R.string.exced_maxamount));				
				}else{
					withDraw();
				}
			}
		}
	}

	private void withDraw() {
		// Unlike the top-up dialog, this one keeps the default cancelable setting.
		dialog = createLoadingDialog(context, getResources().getString(R.string.submiting));
		dialog.show();
		WithDrawRequest request = new WithDrawRequest(currUser.getId(),
				account, name, money);
		request.start(context, new APIResponseHandler<WithDrawResponse>() {

			@Override
			public void handleResponse(WithDrawResponse response) {
				if(getActivity()!=null){	
					if (dialog!=null&&dialog.isShowing()) {						
						dialog.dismiss();
					}
					// Status 200 means success, 203 is reported as exceeding the maximum amount,
					// and any other status shows the generic failure dialog. Unlike doLocalPay,
					// errors are not retried.
					if (response.getStatus() == 200) {
						Intent intent = new Intent(context,
								WithdrawalSuccessActivity.class);
						intent.putExtra("data", money);
						startActivity(intent);
						getActivity().finish();
					} else if (response.getStatus() == 203) {
						AbToastUtil.showCustomerToast(context, getResources().getString(R.string.exced_maxamount));
					} else {
						AbDialogUtil.showRefreshDialog(context, 0, getResources().getString(R.string.withdrawl_failed));
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if(getActivity()!=null){						
					if (dialog!=null&&dialog.isShowing()) {						
						dialog.dismiss();
					}
					AbDialogUtil.showRefreshDialog(context, 0, getResources().getString(R.string.withdrawl_failed));
				}
			}
		});
	}
}
