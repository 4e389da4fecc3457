/*
 * Collects the withdrawal account and holder name and forwards them to WithdrawalActivity under
 * the keys defined in WithdrawalFragment. It checks the account first and then the name, showing
 * one toast per missing field, and finishes itself once it hands off.
 */
package com.brirenia.itennis.fragment.account;

import ab.util.AbToastUtil;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.account.WithdrawalActivity;
import com.brirenia.itennis.fragment.BaseFragment;

public class WithdrawalNumberFragment extends BaseFragment {
	@ViewInject(R.id.id_frag_withdraw_account)
	private EditText et_account;
	@ViewInject(R.id.id_frag_withdraw_name)
	private EditText et_name;
	
	@Override
	protected View initView(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.frag_withdrawal_number_layout, null);
		ViewUtils.inject(this, v);
		setContentShown(true);
		return v;
	}

	@Override
	protected void initData() {
		setActionBarDefault(getResources().getString(R.string.withdrawal_title), new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
				getActivity().overridePendingTransition(0,
						R.anim.base_slide_right_out);
			}
		}, null, null);
	}
	
	@OnClick({ R.id.id_frag_wd_btn})
	public void mClick(View v){
		if (v.getId()==R.id.id_frag_wd_btn) {
			String account = et_account.getText().toString();
			String name = et_name.getText().toString();
			// Only emptiness is checked, so input made only of spaces passes through unchanged.
			if (TextUtils.isEmpty(account)) {
				AbToastUtil.showCustomerToast(context, getResources().getString(R.string.input_alipay_account));
			}else if(TextUtils.isEmpty(name)){
				AbToastUtil.showCustomerToast(context, getResources().getString(R.string.input_alipay_username));
			}else{
				Intent intent = new Intent(context, WithdrawalActivity.class);
				// These keys must match the ones WithdrawalFragment.initView reads, which is why
				// the shared constants are used.
				intent.putExtra(WithdrawalFragment.ACCOUNT, account);
				intent.putExtra(WithdrawalFragment.NAME, name);
				startActivity(intent);
				getActivity().finish();
			}
		}
	}
}
