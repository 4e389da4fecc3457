/*
 * Shows the amount of a finished withdrawal. initView inflates and injects the layout and marks
 * the content as shown. initData then sets the action bar, hides id_tixian2 when the stored
 * language is "en", and prints the amount passed in the activity intent.
 */
package com.brirenia.itennis.fragment.account;

import ab.util.AbSharedUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brirenia.itennis.R;
import com.brirenia.itennis.fragment.BaseFragment;

/**
 * 提现成功
 */
public class WithdrawalSuccessFragment extends BaseFragment {
	@ViewInject(R.id.id_tixian2)private TextView id_tixian2;
	@ViewInject(R.id.id_frag_withdraw_succ_money)
	private TextView tv_money;
	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_withdrawal_success_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(true);
		return view;
	}

	@Override
	protected void initData() {
		// 初始化头部
		setActionBarDefault(getResources().getString(R.string.withdrawal_title),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Calling overridePendingTransition right after finish makes the closing
						// activity slide out to the right.
						getActivity().finish();
						getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
					}
				}, null, null);
		String language = AbSharedUtil.getString(context, "language");
		if("en".equals(language)){
			id_tixian2.setVisibility(View.GONE);
		}
		// The amount is the double extra "data", 0 when absent; double concatenation prints 12.5
		// as "12.5" and 100 as "100.0", followed by the yuan suffix string.
		tv_money.setText(getActivity().getIntent().getDoubleExtra("data", 0)+getResources().getString(R.string.event_yuan));
	}
	
}
