/*
 * Shows the details of a completed event payment: name, start time, number of people and amount
 * with its currency texts. Most values come through the argument constructor, and abbreviate comes
 * from the hosting activity's intent. The pay-success button closes the activity.
 */
package com.brirenia.itennis.fragment.set;

import ab.util.AbStrUtil;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.fragment.BaseFragment;

@SuppressLint("ValidFragment")
public class PaySuccessFragment extends BaseFragment{

	@ViewInject(R.id.id_pay_success_name)
	private TextView tv_name;
	@ViewInject(R.id.id_pay_success_time)
	private TextView tv_time;
	@ViewInject(R.id.id_pay_success_jionnum)
	private TextView tv_joinnum;
	@ViewInject(R.id.id_pay_success_amout)
	private TextView tv_amout;
	private String name;
	private String joinnum;
	private String starttime;
	private String amout;
	private String abbreviate;
	private String curry;
	private String symbol;

	/**
	 * abbreviate is not a parameter. initView reads it from the intent, so the amount line depends
	 * on both sources.
	 */
	public PaySuccessFragment(String amout,String joinnum,String name,String starttime,String curry,String symbol) {
		this.amout = amout;
		this.joinnum = joinnum;
		this.name = name;
		this.starttime = starttime;
		this.curry = curry;
		this.symbol = symbol;
	}

	/** The system recreates the fragment through this constructor, after a rotation for one. */
	public PaySuccessFragment() {
	}

	@Override
	protected View initView(LayoutInflater mInflater) {
		abbreviate = getActivity().getIntent().getStringExtra("abbreviate");
		View v = mInflater.inflate(R.layout.frag_pay_success_layout, null);
		ViewUtils.inject(this, v);
		setContentShown(true);
		// fillData has to come after ViewUtils.inject, because the injected TextViews are null
		// until then.
		fillData();
		return v;
	}

	
	/**
	 * Finishes without the slide-out animation that the action-bar back button applies.
	 */
	@OnClick({R.id.id_frag_pay_success_btn})
	public void mClick(View v){
		if(v.getId() == R.id.id_frag_pay_success_btn){
			getActivity().finish();
		}
	}

	private void fillData(){
		tv_name.setText(AbStrUtil.parseEmpty(getResources().getString(R.string.event_name) + name));
		tv_time.setText(AbStrUtil.parseEmpty(getResources().getString(R.string.event_time) + starttime));
		// The people-count suffix is appended outside parseEmpty, so it always follows the count.
		tv_joinnum.setText(AbStrUtil.parseEmpty(getResources().getString(R.string.event_people) + joinnum)+getResources().getString(R.string.event_peoplenum));
		// The amount line is the label followed by abbreviate, amout and symbol in brackets. With
		// abbreviate "A", amout "50" and symbol "S", the text after the label reads "A50(S)".
		tv_amout.setText(AbStrUtil.parseEmpty(getResources().getString(R.string.event_registration_amount) + abbreviate + amout + "(" + symbol+")"));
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
	}

	
}
