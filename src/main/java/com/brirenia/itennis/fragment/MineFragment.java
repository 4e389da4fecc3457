package com.brirenia.itennis.fragment;

import ab.util.AbIntentUtil;
import ab.util.AbStrUtil;
import ab.util.AbToastUtil;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.account.AccountActivity;
import com.brirenia.itennis.activity.dynamic.MydynamicActivity;
import com.brirenia.itennis.activity.myfriend.MyFriendActivity;
import com.brirenia.itennis.activity.mytennis.MyOfficialReleaseActivity;
import com.brirenia.itennis.activity.mytennis.MyPlaceActivity;
import com.brirenia.itennis.activity.mytennis.MyTennisActivity;
import com.brirenia.itennis.activity.personalmsg.PersonalUpdateActivity;
import com.brirenia.itennis.activity.set.SetActivity;
import com.brirenia.itennis.api.request.mine.MyHomePageMagRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mine.MyHomePageMagResponse;
import com.brirenia.itennis.bean.MineHintBean;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.util.Utils;
import com.brirenia.itennis.widget.CircleImageView;

/**
 * 我的界面
 * 
 *
 */
public class MineFragment extends BaseFragment{
	
	private ImageLoader mImageLoader;
	
	private User currUser;
	@ViewInject(R.id.id_frag_mine_fans)
	private TextView         id_frag_mine_fans;
	@ViewInject(R.id.id_frag_mine_aboutball)
	private TextView		 id_frag_mine_aboutball;
	@ViewInject(R.id.id_frag_mine_officia_release)
	private TextView		 tv_officia_release;
	@ViewInject(R.id.id_frag_mine_venue_booking)
	private TextView		 id_frag_mine_venue_booking;
	@ViewInject(R.id.id_frag_mine_head)
	private CircleImageView id_frag_mine_head;
	@ViewInject(R.id.id_frag_mine_name)
	private TextView 		 id_frag_mine_name;
	
	@ViewInject(R.id.id_frag_mine_userno)
	private TextView		 id_frag_mine_userno;
	
	private MineHintBean countData;
	
	@Override
	protected View initView(LayoutInflater inflater) {
		View view = null;
		view = inflater.inflate(R.layout.frag_mine_layout, null);
		setContentShown(true);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	protected void initData() {
		mImageLoader = ImageLoader.getInstance();
		setActionBarDefault(getResources().getString(R.string.mine), null, null, null);
	}

	/**
	 * 设置头像与昵称
	 */
	public void FillPersonalMsg(){
		Utils.setHeadPhoto(mImageLoader, id_frag_mine_head, currUser.getHeadPhoto());
		id_frag_mine_name.setText(AbStrUtil.parseEmpty(currUser.getName()));
		id_frag_mine_userno.setText(AbStrUtil.parseEmpty(currUser.getUserid()));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		currUser = UserDao.getInstance(context).getUser();
		getMyHomePagerMsg();
		FillPersonalMsg();
	}

	@OnClick(
			{
				R.id.id_mine_frame_personalmsg,
				R.id.id_mine_dynamic,
				R.id.id_mine_myfriend,
				R.id.id_mine_account,
				R.id.id_my_tennis,
				R.id.id_my_official,
				R.id.id_my_place,
				R.id.id_mine_set
			})
	public void mClick(View v){
		switch (v.getId()) {
		case R.id.id_mine_frame_personalmsg:
			AbIntentUtil.startA(getActivity(), PersonalUpdateActivity.class);
			break;
		case R.id.id_mine_dynamic:
			AbIntentUtil.startA(getActivity(), MydynamicActivity.class);
			break;
		case  R.id.id_mine_myfriend:
			AbIntentUtil.startA(getActivity(),MyFriendActivity.class);
			break;
		case R.id.id_mine_account:
			AbIntentUtil.startA(getActivity(), AccountActivity.class);
			break;
		case R.id.id_my_tennis:
			AbIntentUtil.startA(getActivity(), MyTennisActivity.class);
			break;
		case R.id.id_my_official:
			AbIntentUtil.startA(getActivity(), MyOfficialReleaseActivity.class);
			break;
		case R.id.id_my_place:
			AbIntentUtil.startA(getActivity(), MyPlaceActivity.class);
			break;
		case R.id.id_mine_set:
			AbIntentUtil.startA(getActivity(), SetActivity.class);
			break;

		default:
			break;
		}
	}
	/**
	 * 获取个人主页信息
	 */
	public void getMyHomePagerMsg(){
		MyHomePageMagRequest request=new MyHomePageMagRequest(UserDao.getInstance(context).getUser().getId());
		request.start(getActivity(), new APIResponseHandler<MyHomePageMagResponse>() {
			
			@Override
			public void handleResponse(MyHomePageMagResponse response) {
				if(getActivity()!=null){
					if(response.getStatus()==200&&response.getData()!=null){
						countData=response.getData();
						fillData();
					}else{
						AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
					}
				}
				
			}
			
			@Override
			public void handleError(String errorCode, String errorMessage) {
				if(getActivity()!=null){
					AbToastUtil.showCustomerToast(getActivity(), (TextUtils.isEmpty(errorMessage)?"Oops! System error. Please try again later.":errorMessage));
				}
			}
		});
	}
	private void fillData(){
		if(countData!=null){
			id_frag_mine_fans.setText(AbStrUtil.parseEmpty(countData.getFansNum()+""));
			id_frag_mine_aboutball.setText(AbStrUtil.parseEmpty(countData.getAmaNum()+""));
			tv_officia_release.setText(AbStrUtil.parseEmpty(countData.getOffNum()+""));
			id_frag_mine_venue_booking.setText(AbStrUtil.parseEmpty(countData.getCourtNum()+""));
		}
	}
}
