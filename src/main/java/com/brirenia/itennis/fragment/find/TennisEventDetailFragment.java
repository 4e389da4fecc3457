/*
 * Shows one tennis event's details for the id passed as the "tennisId" extra of the host
 * activity's intent, and handles signing up, likes, comments, sharing and map navigation for it.
 * initData reads the stored user and sets up the Baidu map. On each resume, when a user is stored,
 * the detail is fetched with the stored location, and the reply fills the shared tennisDetail
 * field that fillData, onClick, sharing and the map listener all read. Share outcomes arrive
 * through the PlatformActionListener callbacks and go through mHandler, which closes the loading
 * dialog and, on success, records the share on the server.
 */
package com.brirenia.itennis.fragment.find;

import ab.util.AbAnimationUtil;
import ab.util.AbDialogUtil;
import ab.util.AbStrUtil;
import ab.util.AbToastUtil;
import ab.util.ScreenUtils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.NavigationActivity;
import com.brirenia.itennis.activity.find.TennisEventCommentActivity;
import com.brirenia.itennis.activity.find.TennisEventSignActivity;
import com.brirenia.itennis.activity.mytennis.AllParametersActivity;
import com.brirenia.itennis.adapter.ParametersAdapter;
import com.brirenia.itennis.api.request.find.TennisDetailRequest;
import com.brirenia.itennis.api.request.find.TennisLikeRequest;
import com.brirenia.itennis.api.request.mytennis.ShareRquest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.find.TennisDetailResponse;
import com.brirenia.itennis.api.response.find.TennisLikeResponse;
import com.brirenia.itennis.api.response.mytennis.ShareResponse;
import com.brirenia.itennis.bean.TennisDetail;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.LocationDao;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.listener.OnHeadClickListener;
import com.brirenia.itennis.menum.ActivityStatusEnum;
import com.brirenia.itennis.util.Utils;
import com.brirenia.itennis.widget.CircleImageView;
import com.brirenia.itennis.widget.percent.MyScrollView;
import com.brirenia.itennis.widget.percent.PercentRelativeLayout;

import java.util.HashMap;

/**
 * Implements PlatformActionListener so that the ShareSDK platform started in shareToOther reports
 * its outcome back to onCancel, onComplete or onError of this fragment.
 */
public class TennisEventDetailFragment extends BaseFragment implements PlatformActionListener{

	@ViewInject(R.id.bmapView)
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	@ViewInject(R.id.id_tennis_sign)
	private Button id_tennis_sign;
	@ViewInject(R.id.id_tennis_img_back)
	private ImageView id_tennis_img_back;
	@ViewInject(R.id.id_tv_par)
	private TextView id_tv_par;// 参赛选手的人数
	@ViewInject(R.id.id_rl_sign)
	private PercentRelativeLayout id_rl_sign;
	@ViewInject(R.id.id_frag_sc)
	private MyScrollView my_sc;
	@ViewInject(R.id.id_tennis_comment)// 评论
	private PercentRelativeLayout id_tennis_comment;
	@ViewInject(R.id.id_title)
	private TextView id_title;// 活动标题
	@ViewInject(R.id.id_distance)
	private TextView id_distance;// 离您的距离
	@ViewInject(R.id.id_address)
	private TextView id_address;// 活动地点
	
	@ViewInject(R.id.id_tennis_share)
	private ImageView id_tennis_share;//点击分享
	
	
	@ViewInject(R.id.id_court_address)
	private TextView id_court_address;// 球场地点

	@ViewInject(R.id.id_money)
	private TextView id_money;// 费用
	@ViewInject(R.id.id_level)
	private TextView id_level;// 球技等级
	@ViewInject(R.id.id_detail)
	private TextView id_detail;// 活动详情

	@ViewInject(R.id.id_img_dianzan)
	private ImageView id_img_dianzan;// 点赞
	@ViewInject(R.id.id_frag_dianzan)
	private TextView id_frag_dianzan; // 点赞的多少数值显示
	@ViewInject(R.id.id_talk)
	private TextView id_talk;// 表示评论
	@ViewInject(R.id.id_tv_publisher)
	private TextView id_tv_publisher;// 表示发布者
	@ViewInject(R.id.id_tv_publisher_phone)
	private TextView id_tv_publisher_phone;// 发布者的联系电话
	@ViewInject(R.id.id_tennis_detaail_img)
	private ImageView id_tennis_detaail_img;// 活动的图片
	@ViewInject(R.id.id_frag_tennis_frq)
	private CircleImageView id_frag_tennis_frq;// 发起人的头像
	@ViewInject(R.id.id_all_people)
	private Button id_all_people;// 显示具体的所有人
	@ViewInject(R.id.id_state)
	private TextView id_state;// 表示活动的状态
	@ViewInject(R.id.id_lv_parameters)
	private ListView id_lv_parameters;// 参与人员的list

	@ViewInject(R.id.id_start_time)
	private TextView id_start_time;// 活动开始时间
	@ViewInject(R.id.id_end_time)
	private TextView id_end_time;// 表示的是结束时间
	@ViewInject(R.id.id_stop_time)
	private TextView id_stop_time;// 表示报名的截止时间
	private ImageLoader imageLoader;

	private ParametersAdapter adapter;
	
	private BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.ic_msg_ball_small);

	/**
	 * Null until the first successful detail reply; fillData and onClick check it, so every click,
	 * including the back arrow, is ignored before that reply.
	 */
	private TennisDetail tennisDetail;

	private User user;

	/**
	 * Event id string taken from the intent; it is sent in the detail request, put in the sign-up
	 * intent, appended to the share link and parsed to a long in locationSharePost.
	 */
	private String id;
	private LatLng llA;// 纬度和经度
	/**
	 * Marker drawn at the event position by showLocation.
	 */
	private InfoWindow mInfoWindow;

	/**
	 * Loading dialog for sharing; shareToOther creates it lazily and reuses it, and mHandler
	 * dismisses it on every share outcome.
	 */
	private Dialog dialog;

	/**
	 * Popup holding the share buttons; FollowDynamic creates it and OnShareClick dismisses it
	 * before sharing.
	 */
	private PopupWindow pop_share;

	@Override
	protected View initView(LayoutInflater inflater) {
		imageLoader = ImageLoader.getInstance();
		View view = inflater.inflate(R.layout.frag_event_detail_layout, null);
		ViewUtils.inject(this, view);
		// Content stays hidden as loading until either detail callback calls
		// setContentShown(true).
		setContentShown(false);
		return view;
	}

	@Override
	protected void initData() {
		// The stored user decides whether onResume fetches anything; with no user, nothing is
		// loaded and the content stays hidden.
		user = UserDao.getInstance(context).getUser();
		Intent intent = getActivity().getIntent();
		id = intent.getStringExtra("tennisId");
		mBaiduMap = mMapView.getMap();// 获得百度地图界面
		mMapView.showZoomControls(false);// 隐藏地图界面的放大缩小控件
		// Zoom is fixed at 17 here; showLocation later only moves the map center to the event.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_msg_ball);
		// Configures the my-location layer in NORMAL mode with direction enabled and the ball icon
		// as its marker.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker));
	}

	/**
	 * Forwards the pause to the MapView, which must follow the fragment lifecycle.
	 */
	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	/**
	 * The detail is re-fetched on every resume, so coming back from the comment, sign-up or
	 * participant screens shows the current counts and sign state.
	 */
	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
		if (user != null) {
			getDetailMsg();
			// 隐藏百度地图自带的控件
			View child = mMapView.getChildAt(1);
			if (child != null) {
				child.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Sends the event id, the stored longitude and latitude and the user id, then fills the screen
	 * from the reply.
	 */
	private void getDetailMsg() {
		String longited = LocationDao.getInstance(context).getLocation().getLongitude();
		String lautitude = LocationDao.getInstance(context).getLocation().getLautitude();
		TennisDetailRequest tennisDetailRequest = new TennisDetailRequest(id, longited, lautitude, user.getId());
		tennisDetailRequest.start(context, new APIResponseHandler<TennisDetailResponse>() {

			@Override
			public void handleResponse(TennisDetailResponse response) {
				// The reply is asynchronous; if the fragment is no longer attached to an activity
				// by then, the views and resources are left alone.
				if (getActivity() != null) {
					setContentShown(true);
					// Only status 200 with a non-null detail replaces tennisDetail; any other
					// reply just shows the content with whatever it held before.
					if (response.getStatus() == 200 && null != response.getTennisDetil()) {
						tennisDetail = response.getTennisDetil();
						fillData();
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {

				// On error the loading state is cleared but no data changes, so an earlier detail
				// stays on screen.
				if (getActivity() != null) {
					setContentShown(true);
				}

			}
		});
	}

	/**
	 * 将数据填充到界面上去
	 */
	protected void fillData() {
		if (tennisDetail != null) {

			// Shows the publisher's head photo; tapping it hands the publisher id to
			// OnHeadClickListener.
			Utils.setHeadPhoto(ImageLoader.getInstance(), id_frag_tennis_frq, tennisDetail.getFqrhead());

			id_frag_tennis_frq.setOnClickListener(new OnHeadClickListener(tennisDetail.getFqrid(),context));
			// 显示活动图片
			if (tennisDetail.getPicture() != null) {
				Utils.setHeadPhoto(imageLoader, id_tennis_detaail_img, tennisDetail.getPicture());
			}
			id_frag_dianzan.setText(tennisDetail.getLikescount() + "");
			id_talk.setText(AbStrUtil.parseEmpty(tennisDetail.getCommcount()));
			id_distance.setText(AbStrUtil.parseEmpty(tennisDetail.getDistance()));// 离您距离
			id_title.setText(AbStrUtil.parseEmpty(tennisDetail.getName()));// 活动名称
			id_start_time.setText(AbStrUtil.parseEmpty(tennisDetail.getStartTime()));// 活动开始时间
			id_stop_time.setText(AbStrUtil.parseEmpty(tennisDetail.getDeadline()));// 报名截止时间
			id_end_time.setText(AbStrUtil.parseEmpty(tennisDetail.getEndTime()));// 结束时间
			id_address.setText(AbStrUtil.parseEmpty(tennisDetail.getAddress()));// 活动地点
			id_court_address.setText(AbStrUtil.parseEmpty(tennisDetail.getCourt()));// 球场地址
			// Builds fee, currency and symbol into one label, for example fee "100", currency
			// "CNY" and symbol "¥" give "100 CNY(¥)".
			id_money.setText(AbStrUtil.parseEmpty(tennisDetail.getFee()) + " " + tennisDetail.getCurrency() + "(" + tennisDetail.getSymbol() + ")");// 活动报名费用
			id_level.setText(AbStrUtil.parseEmpty(tennisDetail.getLevel()));// 对水平的要求
			id_detail.setText(AbStrUtil.parseEmpty(tennisDetail.getDetails()));// 活动描述详情
			id_tv_publisher.setText(AbStrUtil.parseEmpty(tennisDetail.getFqrname()));
			
			//根据报名状态和活动状态显示
			if ("1".equals(tennisDetail.getSf()) && ActivityStatusEnum.ACT_END.getStatus().equals(tennisDetail.getState())) {
				id_state.setText(getResources().getString(R.string.event_past));
				id_tennis_sign.setBackgroundResource(R.drawable.button_selector_gracy);
				id_tv_publisher.setText(AbStrUtil.parseEmpty(tennisDetail.getFqrname()));
				id_tv_publisher_phone.setText(AbStrUtil.parseEmpty(tennisDetail.getFqrphone()));
			} else if ("1".equals(tennisDetail.getSf())) {
				id_state.setText(getResources().getString(R.string.find_paid));
				id_tv_publisher.setText(AbStrUtil.parseEmpty(tennisDetail.getFqrname()));
				id_tv_publisher_phone.setText(AbStrUtil.parseEmpty(tennisDetail.getFqrphone()));
				id_tennis_sign.setBackgroundResource(R.drawable.button_selector_gracy);
			} else if ("2".equals(tennisDetail.getSf())) {
				id_state.setText(getResources().getString(R.string.find_cancel_registration));
			} else if ("3".equals(tennisDetail.getSf())) {
				id_state.setText(getResources().getString(R.string.find_unpaid));
				id_tennis_sign.setBackgroundResource(R.drawable.button_selector_gracy);
			} else {
				// 如果是取消状态的
				if (ActivityStatusEnum.ACT_CANCEL.getStatus().equals(tennisDetail.getState())) {
					id_state.setText(getResources().getString(R.string.find_event_cancel));
					id_tennis_sign.setBackgroundResource(R.drawable.button_selector_gracy);
					return;
				}

				// For sf "0" the publisher's name and phone are hidden in every listed state, and
				// the sign button turns grey in every state except registration open.
				if ("0".equals(tennisDetail.getSf())) {
					if (ActivityStatusEnum.ACT_SIGNING.getStatus().equals(tennisDetail.getState())) {
						id_state.setText(getResources().getString(R.string.find_registration_open));// 报名活动
						id_tv_publisher.setVisibility(View.INVISIBLE);
						id_tv_publisher_phone.setVisibility(View.INVISIBLE);
					} else if (ActivityStatusEnum.ACT_SING_END.getStatus().equals(tennisDetail.getState())) {
						id_state.setText(getResources().getString(R.string.find_registration_close));// 报名截止
						id_tv_publisher.setVisibility(View.INVISIBLE);
						id_tv_publisher_phone.setVisibility(View.INVISIBLE);
						id_tennis_sign.setBackgroundResource(R.drawable.button_selector_gracy);
					} else if (ActivityStatusEnum.ACT_ACTIVE.getStatus().equals(tennisDetail.getState())) {
						id_state.setText(getResources().getString(R.string.find_event_progress));// 活动进行中
						id_tv_publisher.setVisibility(View.INVISIBLE);
						id_tv_publisher_phone.setVisibility(View.INVISIBLE);
						id_tennis_sign.setBackgroundResource(R.drawable.button_selector_gracy);
					} else if (ActivityStatusEnum.ACT_END.getStatus().equals(tennisDetail.getState())) {
						id_state.setText(getResources().getString(R.string.find_event_close));// 活动结束
						id_tv_publisher.setVisibility(View.INVISIBLE);
						id_tv_publisher_phone.setVisibility(View.INVISIBLE);
						id_tennis_sign.setBackgroundResource(R.drawable.button_selector_gracy);
					} else if (ActivityStatusEnum.ACT_CANCEL.getStatus().equals(tennisDetail.getState())) {
						AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_event_cancel));// 活动取消
						return;
					}
				}
			}

			// 没有人报名时隐藏报名人员区域
			if (tennisDetail.getTotalCount() == 0) {
				id_rl_sign.setVisibility(View.GONE);
			}

			// Shows signed-up count over capacity, for example 3 signed of 8 places gives "3/8".
			id_tv_par.setText(tennisDetail.getTotalCount() + "" + "/" + tennisDetail.getAttendeeNum());

			// 具体参赛的人员详情
			if (tennisDetail.getAmatrue() != null && tennisDetail.getAmatrue().size() > 0) {
				if (null != tennisDetail.getAmatrue()) {
					adapter = new ParametersAdapter(context, tennisDetail.getAmatrue(), R.layout.item_my_tennis_detail_people_layout, null);
					id_lv_parameters.setAdapter(adapter);
				}
			}
			// Map positioning runs on the UI thread, which the map and the toast need, only after
			// every text field above has been filled.
			showLocation();
		}
	}

	/**
	 * xUtils binds these view ids to this method through the annotation; FollowDynamic's inject
	 * call also binds the share buttons to OnShareClick.
	 */
	@OnClick({ R.id.id_tennis_comment, R.id.id_tennis_sign, R.id.id_img_dianzan, R.id.id_all_people,R.id.id_tennis_share,R.id.id_tennis_img_back })
	public void onClick(View v) {
		if (tennisDetail != null) {
			if (v.getId() == R.id.id_tennis_comment) {// 表示评论
				// This local int id from tennisDetail shadows the string id field from the intent,
				// which the sign-up branches use instead.
				int id = tennisDetail.getId();
				Intent intent = new Intent();
				intent.setClass(context, TennisEventCommentActivity.class);
				intent.putExtra("id", id + "");
				context.startActivity(intent);
			} else if (v.getId() == R.id.id_tennis_sign) {// 报名
				//如果人员已经满了
				if (tennisDetail.getAttendeeNum() == tennisDetail.getTotalCount()) {
					AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_is_full));
				} else if ("1".equals(tennisDetail.getSf()) && ActivityStatusEnum.ACT_END.getStatus().equals(tennisDetail.getState())) // 如果是自己已经参加的活动
				{
					AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_your_joined));
				} else if ("1".equals(tennisDetail.getSf()))// 如果是已经报名的活动，就不用再去报名了
				{
					AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_paid_event));// 已经报名
				} else if ("2".equals(tennisDetail.getSf())) {
					if (ActivityStatusEnum.ACT_SIGNING.getStatus().equals(tennisDetail.getState())) {
						if (tennisDetail.getAttendeeNum() == tennisDetail.getTotalCount()) {
							AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_is_full));
						} else {
							Intent intent = new Intent();
							intent.setClass(context, TennisEventSignActivity.class);
							intent.putExtra("title", tennisDetail.getName());// 活动标题
							intent.putExtra("id", id + "");// 活动的ID号
							intent.putExtra("fee", tennisDetail.getFee()); // 活动费用
							intent.putExtra("curry", tennisDetail.getCurrency());// 币种
							intent.putExtra("exchangeRate", tennisDetail.getExchangeRate());// 汇率
							intent.putExtra("symbol", tennisDetail.getSymbol());// 币种符号
							// Passes the places left, capacity minus signed-up count; for example
							// 10 places with 7 signed gives 3.
							intent.putExtra("peopleNum", (tennisDetail.getAttendeeNum()) - tennisDetail.getTotalCount());
							context.startActivity(intent);// 开启意图
						}
					}

					else if (ActivityStatusEnum.ACT_SING_END.getStatus().equals(tennisDetail.getState())) {
						AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_registration_close));// 报名截止
					} else if (ActivityStatusEnum.ACT_ACTIVE.getStatus().equals(tennisDetail.getState())) {
						AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_event_progressing));// 活动进行中
					} else if (ActivityStatusEnum.ACT_END.getStatus().equals(tennisDetail.getState())) {
						AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_event_close));// 活动已经结束
					} else if (ActivityStatusEnum.ACT_CANCEL.getStatus().equals(tennisDetail.getState())) {
						AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_event_cancel));// 活动已经取消
					}
				} else if ("3".equals(tennisDetail.getSf())) {
					AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_please_go_pay));// 已经报名，请您去支付
				} else {
					// Any cancelled event stops here with the cancelled toast, before the sf "0"
					// state checks.
					if (ActivityStatusEnum.ACT_CANCEL.getStatus().equals(tennisDetail.getState())) {
						AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_event_cancel));// 活动已经取消
						return;
					}
					if ("0".equals(tennisDetail.getSf())) {
						if (ActivityStatusEnum.ACT_SIGNING.getStatus().equals(tennisDetail.getState())) {
							if (tennisDetail.getAttendeeNum() == tennisDetail.getTotalCount()) {
								AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_is_full));// 没有空位，不能报名
							} else {
								Intent intent = new Intent();
								intent.setClass(context, TennisEventSignActivity.class);
								intent.putExtra("title", tennisDetail.getName());// 标题
								intent.putExtra("id", id + "");// 活动的ID号
								intent.putExtra("fee", tennisDetail.getFee()); // 活动费用
								intent.putExtra("curry", tennisDetail.getCurrency());// 对应币种
								intent.putExtra("exchangeRate", tennisDetail.getExchangeRate());// 汇率
								intent.putExtra("symbol", tennisDetail.getSymbol());// 币种符号
								intent.putExtra("peopleNum", (tennisDetail.getAttendeeNum()) - tennisDetail.getTotalCount());
								context.startActivity(intent);// 开启意图
							}
						}

						else if (ActivityStatusEnum.ACT_SING_END.getStatus().equals(tennisDetail.getState())) {
							AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_registration_close));// 报名截止
						} else if (ActivityStatusEnum.ACT_ACTIVE.getStatus().equals(tennisDetail.getState())) {
							AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_event_progressing));// 活动进行中
						} else if (ActivityStatusEnum.ACT_END.getStatus().equals(tennisDetail.getState())) {
							AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_event_close));// 活动已经结束
						} else if (ActivityStatusEnum.ACT_CANCEL.getStatus().equals(tennisDetail.getState())) {
							AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_event_cancel));// 活动已经取消
							return;
						}
					}
				}
			} else if (v.getId() == R.id.id_img_dianzan)// 点击点赞
			{
				// Flips the like flag and updates the shown count at once, before the server
				// answers.
				tennisDetail.setFlag(tennisDetail.isFlag() ? false : true);
				int count = tennisDetail.getLikescount();
				if (tennisDetail.isFlag()) {
					// For example, 5 likes with the flag turning on gives 6 and plays the scale
					// animation for 500 ms.
					count = count + 1;
					AbAnimationUtil.playScafeAnimation2(id_img_dianzan, 500);
				} else {
					count = count - 1;
					// Unliking at 0 would give -1, so the count is held at 0.
					if (count == -1)// 如果点赞是负数
					{
						count = 0;
					}
				}
				id_frag_dianzan.setText(count + "");
				tennisDetail.setLikescount(count);
				// The request carries no flag, and its reply does not change the shown count or
				// flag.
				thumbUp();
			} else if (v.getId() == R.id.id_all_people)// 点击显示所有的参与选手
			{
				if (tennisDetail != null) {
					int id = tennisDetail.getId();
					Intent intent = new Intent();
					intent.setClass(context, AllParametersActivity.class);
					intent.putExtra("id", id + "");
					context.startActivity(intent);
				}
			}else if(v.getId()==R.id.id_tennis_share)//点击分享
			{
				FollowDynamic(v);
			}else if(v.getId()==R.id.id_tennis_img_back)//点击返回
			{
				// Closes the host activity with a slide-out-right exit animation and no enter
				// animation.
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		}
	}
	
	
	
	
	/**
	 * 显示分享弹窗
	 * 
	 * @param v
	 */
	private void FollowDynamic(View v) {
		// Inflates the share layout and shows it as a popup anchored on the clicked view at full
		// screen width.
		View viewshare = getActivity().getLayoutInflater().inflate(R.layout.pop_win_find_share, null);
		pop_share = AbDialogUtil.showPopWindow2(context, v, viewshare, ScreenUtils.getScreenWidth(context));
		// Injecting this fragment into the popup view binds the @OnClick share ids, so it must run
		// after the popup view is inflated.
		ViewUtils.inject(this, viewshare);
	}
	
	/**
	 * The popup is dismissed first, then the clicked id is mapped to the ShareSDK platform name
	 * used by shareToOther.
	 */
	@OnClick({R.id.id_share_wechat,R.id.id_share_moment,R.id.id_share_weibo,R.id.id_share_qzone,R.id.id_share_email})
	public void OnShareClick(View v)
	{
		if(pop_share!=null&&pop_share.isShowing())
		{
			pop_share.dismiss();
		}
		
		if(v.getId()==R.id.id_share_wechat)//点击微信
		{
			shareToOther(Wechat.NAME);
			
		}else if(v.getId()==R.id.id_share_moment)//点击朋友圈
		{
			shareToOther(WechatMoments.NAME);
		}else if(v.getId()==R.id.id_share_email)//点击邮箱
		{
			shareToOther(Email.NAME);
			
		}	
	}
	
	
	
	
	
	
	

	/**
	 * 进行分享操作
	 */
	protected void shareToOther(String flag) {
		// 这里有关于分享的功能
		if (dialog == null) {
			// The first call only creates the dialog through createLoadingDialog. Later calls
			// return while it is still showing, which keeps a second share from starting, and
			// otherwise show it again.
			dialog = createLoadingDialog(context, getResources().getString(R.string.shareing));
		} else {
			if (dialog.isShowing()) // 对话框正在显示时不再重复分享
			{
				return;
			}
			dialog.show();
		}

		// ShareSDK is initialised before any platform is looked up.
		ShareSDK.initSDK(getActivity());
		Platform plat = null;
		// Only the WeChat, WeChat Moments and email names give a platform; any other flag leaves
		// plat null and nothing is shared.
		if (Wechat.NAME.equals(flag)) {
			plat = ShareSDK.getPlatform(getActivity(), Wechat.NAME);
		} else if (WechatMoments.NAME.equals(flag)) {
			plat = ShareSDK.getPlatform(getActivity(), WechatMoments.NAME);
		} else if (Email.NAME.equals(flag)) {
			plat = ShareSDK.getPlatform(getActivity(), Email.NAME);
		}

		if (plat != null) {
			// Registers this fragment so the platform's outcome reaches onCancel, onComplete or
			// onError.
			plat.setPlatformActionListener(this);
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(1);
			sp.setShareType(4);
			// The title joins the invite text, the current user's name, the detail text, the time
			// label with the event start time, and the court label with the court name.
			sp.setTitle(getResources().getString(R.string.share_title_invite)+user.getName()+" "+getResources().getString(R.string.share_title_invite__detail)+getResources().getString(R.string.share_title_invite_time)+tennisDetail.getStartTime()+getResources().getString(R.string.share_title_court_name)+tennisDetail.getCourt());
			String description=tennisDetail.getName();
			sp.setText(description);
			// The shared link points at the event page, with the event id as the amateur.id query
			// value.
			sp.setUrl("http://www.share-host.example/wangqiu/back/tenez/shareAmateur?amateur.id=" + id);
			String headPath = user.getHeadPhoto();
			// A head photo path without an http prefix is treated as relative and prefixed with
			// the share host. When there is no photo, the app logo bitmap is sent as image data
			// instead.
			if (!TextUtils.isEmpty(headPath)) {
				if (!headPath.startsWith("http"))
					headPath = "http://www.share-host.example/wangqiu/" + headPath;
				sp.setImageUrl(headPath);
			} else {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo2);
				sp.setImageData(bitmap);
			}
			plat.share(sp);
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Each callback only posts a message code; the toast and dialog work happens in
		// mHandler.handleMessage.
		mHandler.sendEmptyMessage(SHARE_CANCLE);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> arg2) {
		mHandler.sendEmptyMessage(SHARE_SUCCESS);
	}

	@Override
	public void onError(Platform platform, int action, Throwable error) {
		mHandler.sendEmptyMessage(SHARE_FAIL);
	}

	/**
	 * The three message codes only need to differ from each other and from other what values sent
	 * to mHandler.
	 */
	private static final int SHARE_SUCCESS = 2147483646;
	private static final int SHARE_FAIL = 2147483645;
	private static final int SHARE_CANCLE = 2147483644;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A successful share is also reported to the server before the success toast is shown.
			if (msg.what == SHARE_SUCCESS)// 如果是成功了
			{
				locationSharePost();
				AbToastUtil.showToast(getActivity(), context.getResources().getString(R.string.share_success));
				dialog.dismiss();
			} else if (msg.what == SHARE_FAIL) {
				AbToastUtil.showToast(getActivity(), context.getResources().getString(R.string.share_failed));
				dialog.dismiss();
			} else if (msg.what == SHARE_CANCLE) {
				dialog.dismiss();
			}
		};
	};


	private void locationSharePost() {
		// id must be a decimal number string, since Long.parseLong throws NumberFormatException on
		// anything else.
		long ids = Long.parseLong(id);
		ShareRquest shareRquest = new ShareRquest(user.getId(), "2", ids);
		// The server's reply is received but changes nothing on screen.
		shareRquest.start(context, new APIResponseHandler<ShareResponse>() {
			@Override
			public void handleResponse(ShareResponse response) {
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
			}
		});

	}

	boolean isFirstLoc = true;// 是否是第一次定位

	// 新线程加载百度地图
	private void showLocation() {
		FragmentActivity activity = getActivity();
		try {
			if (activity != null) {
				double longitude = tennisDetail.getLongitude();
				double latitude = tennisDetail.getLatitude();
				// A zero longitude or latitude is treated as an unknown position and gives the
				// location-failed toast instead of a marker.
				if (longitude != 0 && latitude != 0) {
					// Baidu's LatLng takes latitude first and longitude second.
					LatLng ll = new LatLng(latitude, longitude);
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
					llA = new LatLng( longitude,latitude);

					ImageView view = new ImageView(context);
					view.setImageResource(R.drawable.ic_msg_ball_small);

					// 在指定的位置加上图片
					mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll, -47, new InfoWindow.OnInfoWindowClickListener() {
						@Override
						public void onInfoWindowClick() {
						}
					});
					// 显示信息窗口
					mBaiduMap.showInfoWindow(mInfoWindow);
					// Tapping the map opens NavigationActivity with the event's coordinates and
					// address; taps on map points of interest return false and do nothing.
					mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
						
						@Override
						public boolean onMapPoiClick(MapPoi arg0) {
							return false;
						}
						
						@Override
						public void onMapClick(LatLng arg0) {
							Intent intent=new Intent(context,NavigationActivity.class);
							intent.putExtra("longtude", tennisDetail.getLongitude());
							intent.putExtra("latitude", tennisDetail.getLatitude());
							intent.putExtra("address", tennisDetail.getAddress());
							intent.putExtra("type", "ease");
							startActivity(intent);
							
						}
					});
				} else {
					AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_locationfailed));
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Sends the user id and the event id; the same request is made for both like and unlike, and
	 * neither reply changes the view.
	 */
	private void thumbUp() {
		TennisLikeRequest tennisLikeRequest = new TennisLikeRequest(user.getId(), tennisDetail.getId());
		tennisLikeRequest.start(context, new APIResponseHandler<TennisLikeResponse>() {

			@Override
			public void handleResponse(TennisLikeResponse response) {

			}

			@Override
			public void handleError(String errorCode, String errorMessage) {

			}
		});

	}

	/**
	 * The MapView is destroyed and the field cleared before super.onDestroy, then ShareSDK is
	 * stopped for the activity.
	 */
	@Override
	public void onDestroy() {
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		mMapView = null;
		super.onDestroy();

		ShareSDK.stopSDK(getActivity());
	}

}
