package com.brirenia.itennis.fragment;

import ab.util.AbIntentUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.find.InviteTennisActivity;
import com.brirenia.itennis.activity.find.OffcialReleaseActivity;
import com.brirenia.itennis.activity.find.PlaceActivity;

/**
 * 发现界面
 * 
 * 
 */
public class FindFragment extends BaseFragment {
	
	@ViewInject(R.id.id_frag_find_send)
	private TextView tv_send;
	
	@ViewInject(R.id.id_frag_find_place)
	private TextView tv_place;
	
	@ViewInject(R.id.id_frag_find_invitation)
	private TextView tv_invitation;
	
	@ViewInject(R.id.id_find_invitent_tennis)
	private RelativeLayout id_find_invitent_tennis;
	
	@ViewInject(R.id.id_find_place)
	private RelativeLayout id_find_place;
	
	@ViewInject(R.id.id_find_official)
	private RelativeLayout id_find_official;
	
	@Override
	protected View initView(LayoutInflater inflater) {
		View view = null;
		view = inflater.inflate(R.layout.frag_find_layout, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	protected void initData() {
		setContentShown(true);
	}
	
	@OnClick({
		R.id.id_find_invitent_tennis,
		R.id.id_find_place,
		R.id.id_find_official
	})
	public void onClick(View arg0) {
		if(arg0.getId() == R.id.id_find_invitent_tennis){
			AbIntentUtil.startA(getActivity(), InviteTennisActivity.class);
		}else if(arg0.getId() == R.id.id_find_official){
			AbIntentUtil.startA(getActivity(), OffcialReleaseActivity.class);
		}else if(arg0.getId() == R.id.id_find_place){
			AbIntentUtil.startA(getActivity(), PlaceActivity.class);
		}
	}


}
