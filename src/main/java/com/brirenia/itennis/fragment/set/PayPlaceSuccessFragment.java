/*
 * Shows the success screen for a paid court booking. It uses the extras PayMethodFragment puts on
 * its state-3 Intent. initData reads them into fields, then fillData writes them into five
 * injected text views. So the views must already be injected by initView when initData runs.
 */
package com.brirenia.itennis.fragment.set;

import ab.util.AbStrUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.fragment.BaseFragment;

public class PayPlaceSuccessFragment extends BaseFragment{
	@ViewInject(R.id.id_pay_name)
	private TextView tv_name;
	@ViewInject(R.id.id_pay_time)
	private TextView tv_date;
	@ViewInject(R.id.id_pay_type)
	private TextView tv_type;
	@ViewInject(R.id.id_pay_number)
	private TextView tv_number;
	@ViewInject(R.id.id_pay_money)
	private TextView tv_money;
	private String name;
	private String date;
	private String type;
	private String number;
	private String money;
	private String curry;
	private String symbol;
	private String currystr;
	@Override
	protected View initView(LayoutInflater mInflater) {
		View v = mInflater.inflate(R.layout.frag_place_pay_success_layout, null);
		ViewUtils.inject(this, v);
		setContentShown(true);
		return v;
	}
	
	/**
	 * The confirm button only closes the screen, like the action-bar back button but without the
	 * slide-out animation.
	 */
	@OnClick({R.id.id_frag_pay_success_btn})
	public void mClick(View v){
		if(v.getId() == R.id.id_frag_pay_success_btn){
			getActivity().finish();
		}
	}

	@Override
	protected void initData() {
		setActionBarDefault(getResources().getString(R.string.paysuccess_title), new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		}, null, null);
		date = getActivity().getIntent().getStringExtra("date");
		name = getActivity().getIntent().getStringExtra("name");
		type = getActivity().getIntent().getStringExtra("type");
		number = getActivity().getIntent().getStringExtra("joinnum");
		money = getActivity().getIntent().getStringExtra("amout");
		// Field names and extra keys cross here: curry holds the "abbreviate" extra and currystr
		// holds the "curry" extra. fillData uses curry as the money prefix.
		curry = getActivity().getIntent().getStringExtra("abbreviate");
		currystr= getActivity().getIntent().getStringExtra("curry");
		symbol = getActivity().getIntent().getStringExtra("symbol");
		fillData();
	}
	
	private void fillData(){
		tv_name.setText(AbStrUtil.parseEmpty(name));
		tv_date.setText(AbStrUtil.parseEmpty(date));
		tv_type.setText(AbStrUtil.parseEmpty(type));
		// The count is shown with a fixed suffix.
		tv_number.setText(AbStrUtil.parseEmpty(number) + "个");
		// The text is abbreviation, amount, then symbol in brackets, e.g. "HK$", "120", "HKD"
		// gives "HK$120(HKD)". curry and symbol are joined as they are, so a missing extra prints
		// "null".
		tv_money.setText(curry + AbStrUtil.parseEmpty(money) + "("+symbol+")");
	}


}
