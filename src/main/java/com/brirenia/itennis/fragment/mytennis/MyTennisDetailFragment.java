/*
 * Shows one tennis event to the signed-in user: its details, the user's own order for it, a map
 * pin at the venue, and the actions that fit the user's role and the event's state. initView
 * inflates and binds the layout. initData reads the user and the "tennisId" intent extra and sets
 * up the map. Each onResume refetches the detail and the order in parallel, and their callbacks
 * fill the views through fillData and fillOrderData. onClick branches on the shared fields
 * tennisDetail, order and user. Sharing goes through ShareSDK, whose callbacks post codes to
 * mHandler, which then closes the loading dialog.
 */
package com.brirenia.itennis.fragment.mytennis;

import ab.sweetdailog.SweetAlertDialog;
import ab.util.AbAnimationUtil;
import ab.util.AbDialogUtil;
import ab.util.AbStrUtil;
import ab.util.AbToastUtil;
import ab.util.ScreenUtils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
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
import com.brirenia.itennis.activity.mytennis.AllParametersActivity;
import com.brirenia.itennis.activity.set.PayMethodActivity;
import com.brirenia.itennis.adapter.ParametersAdapter;
import com.brirenia.itennis.api.request.find.TennisDetailRequest;
import com.brirenia.itennis.api.request.find.TennisLikeRequest;
import com.brirenia.itennis.api.request.mytennis.CancelRegistRequest;
import com.brirenia.itennis.api.request.mytennis.ShareRquest;
import com.brirenia.itennis.api.request.mytennis.TennSignCancelRequest;
import com.brirenia.itennis.api.request.mytennis.TennisOrderRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.find.TennisDetailResponse;
import com.brirenia.itennis.api.response.find.TennisLikeResponse;
import com.brirenia.itennis.api.response.mytennis.CancelRegistResponse;
import com.brirenia.itennis.api.response.mytennis.ShareResponse;
import com.brirenia.itennis.api.response.mytennis.TennSignCancelResponse;
import com.brirenia.itennis.api.response.mytennis.TennisOrderResponse;
import com.brirenia.itennis.bean.TennisAndOffOrder;
import com.brirenia.itennis.bean.TennisDetail;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.LocationDao;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.menum.ActivityStatusEnum;
import com.brirenia.itennis.util.Utils;
import com.brirenia.itennis.widget.CircleImageView;
import com.brirenia.itennis.widget.percent.MyScrollView;
import com.brirenia.itennis.widget.percent.PercentLinearLayout;
import com.brirenia.itennis.widget.percent.PercentRelativeLayout;

import java.util.HashMap;

/**
 * Acts as the ShareSDK listener for every share started in shareToOther. Its three callbacks only
 * post a code to mHandler, which does the toast and dialog work.
 */
public class MyTennisDetailFragment extends BaseFragment implements
		PlatformActionListener {
	@ViewInject(R.id.bmapView)
	private MapView mMapView;
	/**
	 * Taken from mMapView in initData and used later by showLocation to move the camera and place
	 * the event's marker.
	 */
	private BaiduMap mBaiduMap;
	@ViewInject(R.id.id_tennis_sign)
	private Button id_tennis_sign;
	@ViewInject(R.id.id_rl_sign)
	private PercentRelativeLayout id_rl_sign;
	@ViewInject(R.id.id_tv_par)
	private TextView id_tv_par;
	@ViewInject(R.id.id_frag_tennis_frq)
	private CircleImageView id_frag_tennis_frq;
	@ViewInject(R.id.id_title)
	private TextView id_title;
	@ViewInject(R.id.id_frag_sc)
	private MyScrollView my_sc;
	@ViewInject(R.id.id_distance)
	private TextView id_distance;
	@ViewInject(R.id.id_start_time)
	private TextView id_start_time;
	@ViewInject(R.id.id_stop_time)
	private TextView id_stop_time;
	@ViewInject(R.id.id_end_time)
	private TextView id_end_time;
	@ViewInject(R.id.id_address)
	private TextView id_address;
	@ViewInject(R.id.id_court_address)
	private TextView id_court_address;
	@ViewInject(R.id.id_level)
	private TextView id_level;
	@ViewInject(R.id.id_money)
	private TextView id_money;
	@ViewInject(R.id.id_detail)
	private TextView id_detail;
	@ViewInject(R.id.id_tv_publisher)
	private TextView id_tv_publisher;
	@ViewInject(R.id.id_tv_publisher_phone)
	private TextView id_tv_publisher_phone;
	@ViewInject(R.id.id_lv_parameters)
	private ListView id_lv_parameters;
	@ViewInject(R.id.id_tennis_detaail_img)
	private ImageView id_tennis_detaail_img;
	@ViewInject(R.id.id_tennis_comment)
	private PercentRelativeLayout id_tennis_comment;
	@ViewInject(R.id.id_all_people)
	private Button id_all_people;
	@ViewInject(R.id.id_frag_dianzan)
	private TextView id_frag_dianzan;
	@ViewInject(R.id.id_img_dianzan)
	private ImageView id_img_dianzan;
	@ViewInject(R.id.id_talk)
	private TextView id_talk;
	@ViewInject(R.id.id_frag_order)
	private PercentLinearLayout id_frag_orde;
	@ViewInject(R.id.id_state)
	private TextView id_state;
	@ViewInject(R.id.id_order_time)
	private TextView order_time;
	@ViewInject(R.id.id_order_name)
	private TextView order_name;
	@ViewInject(R.id.id_order_phone)
	private TextView order_phone;
	@ViewInject(R.id.id_order_email)
	private TextView order_email;
	@ViewInject(R.id.id_order_people)
	private TextView order_people;
	@ViewInject(R.id.id_order_note)
	private TextView order_note;
	@ViewInject(R.id.id_order_money)
	private TextView order_money;
	/**
	 * Stays null until a detail response with status 200 and a non-null detail arrives. onClick
	 * ignores every tap until then.
	 */
	private TennisDetail tennisDetail;
	@ViewInject(R.id.id_tennis_img_back)
	private ImageView id_tennis_img_back;

	/**
	 * Set only by getOrderMsg. Until the order response arrives, the pay branch in onClick does
	 * nothing.
	 */
	private TennisAndOffOrder order;
	boolean isFirstLoc = true;// 是否首次定位
	private LatLng llA;
	private BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.ic_msg_ball_small); // 覆盖物
	private InfoWindow mInfoWindow;
	private ParametersAdapter adapter;

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_my_tennis_detail_layout,
				null);
		// Injection binds the annotated fields and the @OnClick methods to this view, so it must
		// run before any field is used.
		ViewUtils.inject(this, view);
		setContentShown(false);
		return view;
	}

	@Override
	protected void initData() {
		// id stays the raw string extra; locationSharePost parses it as a long, while the requests
		// take it as a string.
		user = UserDao.getInstance(context).getUser();
		id = getActivity().getIntent().getStringExtra("tennisId");
		mBaiduMap = mMapView.getMap();
		mMapView.showZoomControls(false);

		// A zoom of 17 is set before any location is known; showLocation later only moves the
		// centre, so this zoom level stays.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17);
		mBaiduMap.setMapStatus(msu);

		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_msg_ball);
		// 地图设置
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker));
	}

	@Override
	public void onResume() {
		// The map view is resumed before super.onResume, matching onPause, which pauses the map
		// before super.onPause.
		mMapView.onResume();
		super.onResume();
		// Without a stored user nothing is fetched, so the content set hidden in initView stays
		// hidden.
		if (user != null) {
			// Both requests run on every resume, so coming back from the pay or cancel screens
			// shows fresh state.
			getDetailMsg();
			getOrderMsg();
			// The map view's child at index 1 is hidden on each resume, if it exists.
			View child = mMapView.getChildAt(1);
			if (child != null) {
				child.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * The order is replaced only on status 200 with a non-null order; otherwise the previous value
	 * is kept. Any answer or error shows the content.
	 */
	private void getOrderMsg() {
		TennisOrderRequest request = new TennisOrderRequest(user.getId(), id);
		request.start(context, new APIResponseHandler<TennisOrderResponse>() {

			@Override
			public void handleResponse(TennisOrderResponse response) {
				if (getActivity() != null) {
					setContentShown(true);
					if (response.getStatus() == 200) {
						if (response.getOrder() != null) {
							order = response.getOrder();
							fillOrderData();
						}
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {
					setContentShown(true);
				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		;
		public void handleMessage(Message msg) {
			// Success also records the share on the server through locationSharePost. Every branch
			// dismisses the dialog that shareToOther created before sharing.
			if (msg.what == SHARE_SUCCESS) {
				locationSharePost();
				AbToastUtil.showToast(MyTennisDetailFragment.this.getActivity(),
						context.getResources().getString(R.string.share_success));
				dialog.dismiss();
			} else if (msg.what == SHARE_FAIL) {
				AbToastUtil.showToast(MyTennisDetailFragment.this.getActivity(),
						context.getResources().getString(R.string.share_failed));
				dialog.dismiss();
			} else if (msg.what == SHARE_CANCLE) {
				dialog.dismiss();
			}

		};
	};
	private User user;
	/**
	 * Holds the event id from the "tennisId" extra. It must be numeric for locationSharePost's
	 * Long.parseLong to succeed.
	 */
	private String id;

	private void getDetailMsg() {
		// The stored location is sent with the request as longitude and latitude strings; the
		// detail's distance field is what id_distance later shows.
		String longited = LocationDao.getInstance(context).getLocation()
				.getLongitude();
		String lautitude = LocationDao.getInstance(context).getLocation()
				.getLautitude();
		TennisDetailRequest request = new TennisDetailRequest(id, longited,
				lautitude, user.getId());
		request.start(context, new APIResponseHandler<TennisDetailResponse>() {

			@Override
			public void handleResponse(TennisDetailResponse response) {
				// Responses that arrive after the fragment has left its activity are dropped,
				// because fillData needs resources and views.
				if (getActivity() != null) {
					if (response.getStatus() == 200) {
						if (response.getTennisDetil() != null) {
							tennisDetail = response.getTennisDetil();
							fillData();
						}
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
			}
		});
	}

	/**
	 * Called only from getOrderMsg after order is set. Each text is passed through
	 * AbStrUtil.parseEmpty.
	 */
	protected void fillOrderData() {
		order_time.setText(AbStrUtil.parseEmpty(order.getCreateTime()));
		order_name.setText(AbStrUtil.parseEmpty(order.getName()));
		order_phone.setText(AbStrUtil.parseEmpty(order.getMobile()));
		order_email.setText(AbStrUtil.parseEmpty(order.getEmail()));
		// The fellow count is followed by a note that it excludes the user. For example, 2 gives
		// "2" plus that string.
		order_people.setText(AbStrUtil
				.parseEmpty(order.getFellowNom()
						+ ""
						+ (getResources()
								.getString(R.string.activity_join_not_include_yours))));
		order_note.setText(AbStrUtil.parseEmpty(order.getRemark()));
		// For example, a fee of 100, an abbreviation "CNY" and a symbol "¥" give "100 CNY(¥)".
		order_money.setText(AbStrUtil.parseEmpty(order.getFee() + " "
				+ order.getAbbreviate() + "(" + order.getSymbol() + ")"));
		// A negative y asks the scroll view to return toward its top once the order rows are
		// filled.
		my_sc.smoothScrollTo(0, -300);
	}

	/**
	 * Fills every detail view and then chooses the status text, the button label and the publisher
	 * contact by role. The organizer is the user whose id equals getFqrid; everyone else is
	 * handled as a guest.
	 */
	protected void fillData() {
		// For the organizer, the order panel is hidden and the main button becomes the cancel-post
		// action.
		if (tennisDetail.getFqrid() == user.getId()) {
			id_frag_orde.setVisibility(View.GONE);
			id_tennis_sign.setText(getResources().getString(
					R.string.find_cancel_post));
		}
		if (tennisDetail != null) {
			Utils.setHeadPhoto(ImageLoader.getInstance(), id_frag_tennis_frq,
					tennisDetail.getFqrhead());
			if (tennisDetail.getPicture() != null) {
				Utils.setHeadPhoto(ImageLoader.getInstance(),
						id_tennis_detaail_img, tennisDetail.getPicture());
			}
			// Likes are shown as a plain number; onClick later updates this same text when the
			// like toggles.
			id_frag_dianzan.setText("" + tennisDetail.getLikescount());
			id_talk.setText(AbStrUtil.parseEmpty(tennisDetail.getCommcount()));
			id_distance.setText(AbStrUtil.parseEmpty(tennisDetail.getDistance()));
			id_title.setText(AbStrUtil.parseEmpty(tennisDetail.getName()));// 活动名称
			id_start_time.setText(AbStrUtil.parseEmpty(tennisDetail.getStartTime()));// 开始日期
			id_stop_time.setText(AbStrUtil.parseEmpty(tennisDetail.getDeadline()));// 报名截止日期
			id_end_time.setText(AbStrUtil.parseEmpty(tennisDetail.getEndTime()));// 结束日期
			id_address.setText(AbStrUtil.parseEmpty(tennisDetail.getAddress()));// 活动地址
			id_court_address.setText(AbStrUtil.parseEmpty(tennisDetail.getCourt()));// 球场地址
			// The currency and the fee are joined with no separator, for example "CNY" and 100
			// give "CNY100".
			id_money.setText(AbStrUtil.parseEmpty(tennisDetail.getCurrency()
					+ "" + tennisDetail.getFee()));// 费用币种
			id_level.setText(AbStrUtil.parseEmpty(tennisDetail.getLevel()));// 要求水平
			id_detail.setText(AbStrUtil.parseEmpty(tennisDetail.getDetails()));// 活动详情
			id_tv_publisher.setText(AbStrUtil.parseEmpty(tennisDetail
					.getFqrname()));

			// For the organizer, sf "5" greys the button and shows the cancelled text; any other
			// sf shows the created text. The phone is shown in both cases.
			if (tennisDetail.getFqrid() == user.getId()) {
				if ("5".equals(tennisDetail.getSf())) {
					id_state.setText(getResources().getString(
							R.string.find_event_cancel));
					id_tennis_sign
							.setBackgroundResource(R.drawable.button_selector_gracy);
				} else {
					id_state.setText(getResources().getString(
							R.string.event_created));// 已创建
				}
				id_tennis_sign.setText(getResources().getString(
						R.string.find_cancel_post));
				id_frag_orde.setVisibility(View.GONE);
				id_tv_publisher.setText(AbStrUtil.parseEmpty(tennisDetail
						.getFqrname()));
				id_tv_publisher_phone.setText(AbStrUtil.parseEmpty(tennisDetail
						.getFqrphone()));
			} else {
				// 嘉宾
				if ("1".equals(tennisDetail.getSf())
						&& ActivityStatusEnum.ACT_END.getStatus().equals(
								tennisDetail.getState())) {
					id_state.setText(getResources()
							.getString(R.string.event_past));// 活动结束
					id_tennis_sign
							.setBackgroundResource(R.drawable.button_selector_gracy);
					id_tv_publisher.setText(AbStrUtil.parseEmpty(tennisDetail
							.getFqrname()));
					id_tv_publisher_phone.setText(AbStrUtil.parseEmpty(tennisDetail
							.getFqrphone()));
				} else if ("1".equals(tennisDetail.getSf())) {
					id_state.setText(getResources().getString(
							R.string.find_paid));// 已支付
					id_tennis_sign.setText(getResources().getString(
							R.string.find_cancel_event));
					id_tv_publisher.setText(AbStrUtil.parseEmpty(tennisDetail
							.getFqrname()));
					id_tv_publisher_phone.setText(AbStrUtil.parseEmpty(tennisDetail
							.getFqrphone()));
				} else if ("2".equals(tennisDetail.getSf())) {
					id_state.setText(getResources().getString(
							R.string.find_cancel_registration));// 已取消报名
					id_tv_publisher.setVisibility(View.INVISIBLE);
					id_tv_publisher_phone.setVisibility(View.INVISIBLE);
				} else if ("3".equals(tennisDetail.getSf())) {
					id_state.setText(getResources().getString(
							R.string.find_unpaid));// 未支付
					id_tennis_sign.setText(getResources().getString(
							R.string.find_pay));
					id_tv_publisher.setText(AbStrUtil.parseEmpty(tennisDetail
							.getFqrname()));
					id_tv_publisher_phone.setText(AbStrUtil.parseEmpty(tennisDetail
							.getFqrphone()));
				}
			}
			// This runs after both role branches, so sf "5" replaces whatever status text they
			// chose, for either role.
			if ("5".equals(tennisDetail.getSf())) {
				id_state.setText(getResources().getString(
						R.string.find_event_cancel));
				id_tv_publisher.setText(AbStrUtil.parseEmpty(tennisDetail
						.getFqrname()));
				id_tv_publisher_phone.setText(AbStrUtil.parseEmpty(tennisDetail
						.getFqrphone()));
			}
		}
		// The signup row is hidden when the attendee list is missing or empty. The adapter below is
		// only built for a non-empty list.
		if (tennisDetail.getAmatrue() == null || tennisDetail.getAmatrue().size() == 0) {
			id_rl_sign.setVisibility(View.GONE);
		}
		// Shown as totalCount then attendeeNum, for example 3 and 10 give "3/10". onClick uses the
		// same two values to detect a full event.
		id_tv_par.setText(tennisDetail.getTotalCount() + "/"
				+ tennisDetail.getAttendeeNum());// 报名人数

		if (tennisDetail.getAmatrue() != null
				&& tennisDetail.getAmatrue().size() > 0) {
			if (tennisDetail.getAmatrue() != null) {
				adapter = new ParametersAdapter(context,
						tennisDetail.getAmatrue(),
						R.layout.item_my_tennis_detail_people_layout, null);
				id_lv_parameters.setAdapter(adapter);
			}

		}

		// showLocation runs on the UI thread, which the map and the toast need, and checks
		// getActivity() itself before touching the map.
		showLocation();
		// fillData also scrolls back toward the top, the same way fillOrderData does, so the view
		// lands there whichever response comes last.
		my_sc.smoothScrollTo(0, -300);
	}

	@OnClick({ R.id.id_tennis_comment, R.id.id_tennis_sign, R.id.id_img_dianzan,
			R.id.id_all_people, R.id.id_tennis_img_back, R.id.id_my_tennis })
	public void onClick(View v) {
		if (tennisDetail == null)
			return;
		// 评论
		if (v.getId() == R.id.id_tennis_comment) {
			// Both the comment screen and the all-people screen get the event's numeric id as a
			// string extra named "id".
			int bageId = tennisDetail.getId();
			Intent intent = new Intent();
			intent.setClass(context, TennisEventCommentActivity.class);
			intent.putExtra("id", bageId + "");
			context.startActivity(intent);
		} else if (v.getId() == R.id.id_tennis_sign) {
			// For the organizer, a cancelled event (sf "5") or an ended one only shows a toast;
			// otherwise a confirmation leads to TennisSignCancel.
			if (tennisDetail.getFqrid() == user.getId()) {
				if ("5".equals(tennisDetail.getSf())) {
					// 活动取消
					AbToastUtil.showCustomerToast(context,
							getResources()
									.getString(R.string.find_event_cancel));
				} else if (ActivityStatusEnum.ACT_END.getStatus().equals(
						tennisDetail.getState())) {
					AbToastUtil.showCustomerToast(context,
							getResources()
									.getString(R.string.find_post_success));
				} else {
					TennisSignCancel();
				}
			} else {
				// For a guest, the action follows sf: "1" cancels the signup unless the event has
				// ended, "2" asks the user to join again, and "3" tries to pay.
				if ("1".equals(tennisDetail.getSf())
						&& ActivityStatusEnum.ACT_END.getStatus().equals(
								tennisDetail.getState())) {
					AbToastUtil.showCustomerToast(context,
							getResources().getString(
									R.string.find_your_joined));
				} else if ("1".equals(tennisDetail.getSf())) {// 已报名
					cancelSign();
				} else if ("2".equals(tennisDetail.getSf())) {// 已报名取消
					AbToastUtil.showCustomerToast(context,
							getResources().getString(R.string.find_join_again));
				} else if ("3".equals(tennisDetail.getSf())) {// 未支付
					// Payment only goes ahead while signup is open. Every other known state shows
					// its own toast, and an unknown state does nothing.
					if (ActivityStatusEnum.ACT_SIGNING.getStatus().equals(
							tennisDetail.getState())) {
						// The event counts as full only when the two counts are exactly equal. For
						// example, 10 and 10 blocks payment, while 9 and 10 goes on.
						if (tennisDetail.getAttendeeNum() == tennisDetail
								.getTotalCount()) {
							AbToastUtil.showCustomerToast(
									context,
									getResources().getString(
											R.string.find_is_full));
						} else if (order != null) {
							Intent intent = new Intent().setClass(context,
									PayMethodActivity.class);
							// Only once the order response has arrived; fillData alone does not
							// set order.
							intent.putExtra("orderNo", order.getOrdeNo());
							// The amount passed on is the fee multiplied by the exchange rate,
							// turned into a string by concatenation.
							intent.putExtra("money", order.getFee()
									* order.getExchangeRate() + "");
							intent.putExtra("symbol", order.getSymbol());
							context.startActivity(intent);
						}
					} else if (ActivityStatusEnum.ACT_SING_END.getStatus()
							.equals(tennisDetail.getState())) {
						AbToastUtil.showCustomerToast(
								context,
								getResources().getString(
										R.string.find_registration_close));
					} else if (ActivityStatusEnum.ACT_ACTIVE.getStatus().equals(tennisDetail.getState())) {
						AbToastUtil.showCustomerToast(context,
								getResources().getString(
										R.string.find_event_progressing));
					} else if (ActivityStatusEnum.ACT_END.getStatus().equals(
							tennisDetail.getState())) {
						AbToastUtil.showCustomerToast(context,
								getResources()
										.getString(R.string.find_event_close));
					} else if (ActivityStatusEnum.ACT_CANCEL.getStatus()
							.equals(tennisDetail.getState())) {
						AbToastUtil.showCustomerToast(context,
								getResources().getString(
										R.string.find_event_cancel));
					}
				}

			}
		} else if (v.getId() == R.id.id_img_dianzan) {
			// The like is toggled locally first and the count adjusted. thumbUp's response is
			// ignored, so the screen keeps this value whatever the server answers.
			tennisDetail.setFlag(!tennisDetail.isFlag());
			int count = tennisDetail.getLikescount();
			if (tennisDetail.isFlag()) {
				count++;
				AbAnimationUtil.playScafeAnimation2(id_img_dianzan, 500);
			} else {
				count--;
				// Unliking never shows a negative count. For example, a count of 0 drops to -1 and
				// is reset to 0.
				if (count == -1) {
					count = 0;
				}
			}
			id_frag_dianzan.setText("" + count);
			tennisDetail.setLikescount(count);
			thumbUp();
		} else if (v.getId() == R.id.id_all_people) {
			if (tennisDetail == null) {
				return;
			}
			// 查看全部
			int idAvtivity = tennisDetail.getId();
			Intent intent = new Intent();
			intent.setClass(context, AllParametersActivity.class);
			intent.putExtra("id", idAvtivity + "");
			context.startActivity(intent);
		} else if (v.getId() == R.id.id_tennis_img_back) {
			// Finishing the activity with a slide-out animation of 0 and base_slide_right_out, the
			// same exit cancelSign uses after a successful cancel.
			getActivity().finish();
			getActivity().overridePendingTransition(0,
					R.anim.base_slide_right_out);
		}else if (v.getId() == R.id.id_my_tennis) {
			FollowDynamic(v);
		}
	}
	// 弹出分享窗口
	private void FollowDynamic(View v) {
		// Inflates the share popup, shows it at screen width anchored to the tapped view, and then
		// injects this fragment into the popup view. The injection binds OnShareClick to the
		// popup's buttons each time the popup is shown.
		View viewshare = getActivity().getLayoutInflater().inflate(R.layout.pop_win_find_share , null);
		pop_share = AbDialogUtil.showPopWindow2(context, v, viewshare,
				ScreenUtils.getScreenWidth(context));
		ViewUtils.inject(this, viewshare);
	}

	private PopupWindow pop_share;
	@OnClick({R.id.id_share_wechat,R.id.id_share_moment,R.id.id_share_email,R.id.id_share_facebook,R.id.id_share_qzone})
	public void OnShareClick(View v){
		// The popup is closed before sharing, so the loading dialog is not covered by it.
		if(pop_share!=null&&pop_share.isShowing()){
			pop_share.dismiss();
		}
		// Maps each share button to its ShareSDK platform name; shareToOther resolves that name
		// again to a Platform.
		if(v.getId()==R.id.id_share_wechat){
			shareToOther(Wechat.NAME);
		}else if(v.getId()==R.id.id_share_moment){
			shareToOther(WechatMoments.NAME);
		}else if(v.getId()==R.id.id_share_email){
			shareToOther(Email.NAME);
		}
	}
	private Dialog dialog;
	/**
	 * Starts a share on the named platform. A loading dialog that is already showing makes the
	 * call return at once, so a second tap during a share starts nothing. The dialog is created on
	 * the first call and shown again on later ones.
	 */
	protected void shareToOther(String flag) {
		if (dialog == null){
			dialog = createLoadingDialog(context, getResources().getString(R.string.shareing));
		}else{
			if (dialog.isShowing()) {
				return;
			}
			dialog.show();
		}
			
		// The SDK is initialised on every share, before the platform lookup.
		ShareSDK.initSDK(getActivity());
		Platform plat = null;
		if (Wechat.NAME.equals(flag)) {
			plat = ShareSDK.getPlatform(getActivity(), Wechat.NAME);
		} else if (WechatMoments.NAME.equals(flag)) {
			plat = ShareSDK.getPlatform(getActivity(), WechatMoments.NAME);
		} else if (Email.NAME.equals(flag)) {
			plat = ShareSDK.getPlatform(getActivity(), Email.NAME);
		}
		// An unknown flag leaves plat null, so nothing is shared and no callback will dismiss the
		// dialog.
		if (plat != null) {
			plat.setPlatformActionListener(this);
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(Platform.SHARE_TEXT);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			// The title joins the invite text, the user's name, the start time and the court name
			// from this event.
			String title = getResources().getString(R.string.share_title_invite) + user.getName() + " "
					+ getResources().getString(R.string.share_title_invite__detail)
					+ getResources().getString(R.string.share_title_invite_time) + tennisDetail.getStartTime()
					+ getResources().getString(R.string.share_title_court_name) + tennisDetail.getCourt();
			sp.setTitle(title);
			String content = tennisDetail.getName();
			sp.setText(content);
			// The link carries this event's id as a query parameter, so the shared page opens the
			// same event.
			String shareUrl = "http://www.sports-app.example/wangqiu/back/app/shareAmateur?amateur.id=" + id;
			sp.setUrl(shareUrl);
			// A relative head photo path is prefixed with the site's base address. An empty path
			// makes the share use the app logo bitmap instead.
			String headPath = user.getHeadPhoto();
			if (!TextUtils.isEmpty(headPath)) {
				if (!headPath.startsWith("http")) {
					headPath = "http://www.sports-app.example/wangqiu/" + headPath;
				}
				sp.setImageUrl(headPath);
			} else {
				sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo2));
			}
			// The result arrives through onComplete, onError or onCancel, which post to mHandler.
			plat.share(sp);
		}
	} 

	/**
	 * Asks the organizer to confirm. On confirm it sends the cancel-post request and closes the
	 * dialog without waiting for the answer. Status 200 toasts and finishes the activity, 204
	 * toasts a refusal, and other statuses and errors show nothing.
	 */
	private void TennisSignCancel() {
			showWarningDialog2("", getResources().getString(R.string.if_cancel_release),
					getResources().getString(R.string.confirm), new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
					TennSignCancelRequest request = new TennSignCancelRequest(
							MyTennisDetailFragment.this.user.getId(),
							MyTennisDetailFragment.this.id);
					request.start(MyTennisDetailFragment.this.context,
							new APIResponseHandler<TennSignCancelResponse>() {

								@Override
								public void handleResponse(
										TennSignCancelResponse response) {
									if (MyTennisDetailFragment.this
											.getActivity() != null) {
										if (response.getStatus() == 200) {
											AbToastUtil
													.showCustomerToast(
															MyTennisDetailFragment.this.context,
															MyTennisDetailFragment.this
																	.getResources()
																	.getString(
																			R.string.release_success));

											MyTennisDetailFragment.this
													.getActivity().finish();
										} else if (response.getStatus() == 204) {
											AbToastUtil
													.showCustomerToast(
															MyTennisDetailFragment.this.context,
															MyTennisDetailFragment.this
																	.getResources()
																	.getString(
																			R.string.user_can_cancle_event));
										}
									}
								}

								@Override
								public void handleError(String errorCode,
										String errorMessage) {
								}
							});
					sweetAlertDialog.dismiss();
						}
					},getResources().getString(R.string.cancel),new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
						}
					});
		
	}

	/**
	 * Asks the guest to confirm cancelling the signup, sent with the type "amateur". Status 200
	 * toasts and finishes with the slide-out animation, 201 toasts failure and finishes, 204
	 * toasts that same-day cancelling is refused, and errors toast failure.
	 */
	private void cancelSign() {
			
		showWarningDialog2("", getResources().getString(R.string.whether_cancel_registration),
				getResources().getString(R.string.confirm), new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
			CancelRegistRequest request = new CancelRegistRequest(
					MyTennisDetailFragment.this.user.getId(), "amateur",
					MyTennisDetailFragment.this.id);
			request.start(MyTennisDetailFragment.this.context,
					new APIResponseHandler<CancelRegistResponse>() {

						@Override
						public void handleResponse(CancelRegistResponse response) {

							if (MyTennisDetailFragment.this.getActivity() != null) {
								if (response.getStatus() == 200) {
									AbToastUtil
											.showCustomerToast(
													MyTennisDetailFragment.this.context,
													MyTennisDetailFragment.this
															.getResources()
															.getString(
																	R.string.cancel_success));

									MyTennisDetailFragment.this.getActivity()
											.finish();
									MyTennisDetailFragment.this.getActivity()
											.overridePendingTransition(0,
													R.anim.base_slide_right_out);
								} else if (response.getStatus() == 201) {
									AbToastUtil
											.showCustomerToast(
													MyTennisDetailFragment.this.context,
													MyTennisDetailFragment.this
															.getResources()
															.getString(
																	R.string.cancel_failed));
									// 操作失败
									MyTennisDetailFragment.this.getActivity()
											.finish();
								} else if (response.getStatus() == 204) {

									AbToastUtil.showCustomerToast(
											MyTennisDetailFragment.this.context,
											getResources().getString(
													R.string.on_the_day_cancel_event));
								}
							}

						}

						@Override
						public void handleError(String errorCode,
								String errorMessage) {

							if (MyTennisDetailFragment.this.getActivity() != null) {
								// 请求失败
								AbToastUtil.showCustomerToast(
										MyTennisDetailFragment.this.context,
										getResources().getString(
												R.string.cancel_failed));
							}
						}

					});
			sweetAlertDialog.dismiss();
		
					}
				},getResources().getString(R.string.cancel),new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
					}
				});
	}

	/**
	 * A longitude or latitude of exactly 0 counts as missing and only shows a toast. Otherwise the
	 * camera moves to the point and a ball image is shown there as an info window raised 47
	 * pixels. Any exception thrown inside is swallowed.
	 */
	private void showLocation() {
		FragmentActivity activity = getActivity();
		try {
			if (activity != null) {
				double longitude = tennisDetail.getLongitude();
				double latitude = tennisDetail.getLatitude();
				if (longitude != 0 && latitude != 0) {
					LatLng ll = new LatLng(latitude, longitude);
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
					llA = new LatLng(longitude, latitude);
					// 构建InfoWindow，用于在地图上标出活动位置
					ImageView button = new ImageView(context);
					button.setImageResource(R.drawable.ic_msg_ball_small);
					mInfoWindow = new InfoWindow(
							BitmapDescriptorFactory.fromView(button), ll, -47,
							new InfoWindow.OnInfoWindowClickListener() {
								public void onInfoWindowClick() {

								}
							});
					mBaiduMap.showInfoWindow(mInfoWindow);
					// The map click listener is set again on each fillData call. A tap anywhere on
					// the map opens navigation with the event's coordinates, its address and the
					// type "ease".
					mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
						@Override
						public boolean onMapPoiClick(MapPoi arg0) {
							return false;
						}

						@Override
						public void onMapClick(LatLng arg0) {
							Intent intent = new Intent(context,
									NavigationActivity.class);
							intent.putExtra("longtude",
									tennisDetail.getLongitude());
							intent.putExtra("latitude",
									tennisDetail.getLatitude());
							intent.putExtra("address",
									tennisDetail.getAddress());
							intent.putExtra("type", "ease");
							startActivity(intent);
						}
					});
				} else {
					AbToastUtil.showCustomerToast(context, getResources()
							.getString(R.string.find_locationfailed));
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Sends only the user id and the event id; whether it likes or unlikes is not part of the
	 * request. Both callbacks are empty.
	 */
	private void thumbUp() {
		TennisLikeRequest request = new TennisLikeRequest(user.getId(),
				tennisDetail.getId());
		request.start(context, new APIResponseHandler<TennisLikeResponse>() {
			@Override
			public void handleResponse(TennisLikeResponse response) {
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
			}
		});
	}

	// 释放地图资源
	@Override
	public void onDestroy() {
		// The map is destroyed and its field cleared before super.onDestroy, and the share SDK is
		// stopped last.
		if (mMapView != null)
			mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
		ShareSDK.stopSDK(getActivity());
	}

	// 暂停地图
	@Override
	public void onPause() {
		// Pausing relies on mMapView still being set; it is cleared only in onDestroy, which comes
		// after onPause.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		mHandler.sendEmptyMessage(SHARE_CANCLE);
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		mHandler.sendEmptyMessage(SHARE_SUCCESS);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		mHandler.sendEmptyMessage(SHARE_FAIL);
	}

	/**
	 * Three distinct message codes that tie the share callbacks to the branches in mHandler.
	 */
	private static final int SHARE_CANCLE = 0x7ffffffc;
	private static final int SHARE_FAIL = 0x7ffffffd;
	private static final int SHARE_SUCCESS = 0x7ffffffe;

	private void locationSharePost() {
		// Long.parseLong throws NumberFormatException if id is null or not numeric. The request
		// sends the user id, the type "2" and the event id, and its answer is ignored.
		long ids = Long.parseLong(id);
		ShareRquest request = new ShareRquest(user.getId(), "2", ids);
		request.start(context, new APIResponseHandler<ShareResponse>() {
			@Override
			public void handleResponse(ShareResponse response) {
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
			}
		});
	}

}
