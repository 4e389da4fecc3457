/*
 * Intermediate withdrawal screen that only sets the title bar and, on "next", opens
 * WithdrawalNumberActivity. It finishes itself right away, so the back key from the next screen
 * skips this one.
 */
package com.brirenia.itennis.fragment.account;

import ab.util.AbIntentUtil;

import android.view.LayoutInflater;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.account.WithdrawalNumberActivity;
import com.brirenia.itennis.fragment.BaseFragment;

public class WithdrawalMethodFragmnet extends BaseFragment {
	@Override
	protected View initView(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.frag_withdrawal_method_layout, null);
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
				getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		}, null, null);
		
	}
	
	@OnClick({R.id.id_frag_withdawal_next})
	public void mclick(View v){
		if (v.getId()==R.id.id_frag_withdawal_next) {
			
			AbIntentUtil.startA(getActivity(), WithdrawalNumberActivity.class);
			
			getActivity().finish();
		}
	}
}
