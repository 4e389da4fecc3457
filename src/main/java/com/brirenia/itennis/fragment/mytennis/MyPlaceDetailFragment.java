/*
 * Shows one tennis court's details and, when an order number arrives in the intent, the user's
 * booking for that court, on a screen built through the BaseFragment hooks initView and initData.
 * Each onResume refetches the court through getCourtMsg and, if orderNo is set, the order through
 * getOrderMsg. Their callbacks store placeDetail and order, then fillData, fillCourtTypeData and
 * fillOrderData write them into the injected views and the Baidu map. Taps in onClick read those
 * stored objects, so like, collect, share and the reserve button do nothing until the matching
 * data has arrived. Sharing goes through a popup, ShareSDK and mHandler, which turns the SDK
 * callbacks into toasts, closes the loading dialog and reports a successful share to the server.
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
import com.brirenia.itennis.activity.find.PlaceCommentActivity;
import com.brirenia.itennis.activity.find.WeatherActivity;
import com.brirenia.itennis.activity.set.PayMethodActivity;
import com.brirenia.itennis.api.request.find.CourtTypeAdapter;
import com.brirenia.itennis.api.request.find.PlaceCollectionRequest;
import com.brirenia.itennis.api.request.find.PlaceDetailRequest;
import com.brirenia.itennis.api.request.find.PlaceLikeRequest;
import com.brirenia.itennis.api.request.mytennis.CancelCourtRequest;
import com.brirenia.itennis.api.request.mytennis.PlaceOrderRequest;
import com.brirenia.itennis.api.request.mytennis.ShareRquest;
import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.find.PlaceCollectionResponse;
import com.brirenia.itennis.api.response.find.PlaceDetailResponse;
import com.brirenia.itennis.api.response.mytennis.CancelCourtResponse;
import com.brirenia.itennis.api.response.mytennis.PlaceOrderResponse;
import com.brirenia.itennis.api.response.mytennis.ShareResponse;
import com.brirenia.itennis.bean.PlaceDetail;
import com.brirenia.itennis.bean.PlaceOrder;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.util.Utils;
import com.brirenia.itennis.widget.percent.PercentLinearLayout;
import com.brirenia.itennis.widget.percent.PercentRelativeLayout;

import java.util.HashMap;
import java.util.List;

public class MyPlaceDetailFragment extends BaseFragment implements PlatformActionListener {
	/**
	 * handleMessage compares msg.what against these three codes, so they must stay distinct from
	 * each other.
	 */
	private static final int SHARE_CANCLE = 2147483644;
	private static final int SHARE_FAIL = 2147483645;
	private static final int SHARE_SUCCESS = 2147483646;
	/**
	 * Loaded in initData; when it is null, onResume starts no request, so the content set hidden
	 * in initView is never shown.
	 */
	private User user;
	/**
	 * Taken from the intent; when empty, fillData hides the order section, state text and reserve
	 * button, and onResume never calls getOrderMsg.
	 */
	private String orderNo;
	/**
	 * Set only by a getOrderMsg response with status 200 and a non-null order; fillOrderData and
	 * the reserve branch of onClick both switch on its getState() codes 1 to 5.
	 */
	private PlaceOrder order;
	private ImageLoader imageLoader;
	/**
	 * Read from the intent extra "courtState", defaulting to 0 when the extra is absent.
	 */
	private int courtState;
	private CourtTypeAdapter courttypeAdapter;
	/**
	 * Replaced only when a court response carries a non-empty piece list; shareToOther reads the
	 * first piece of its first element for the price text.
	 */
	private List<PlaceDetail.Court> courtTypeData;
	@ViewInject(R.id.id_frag_place_like) private ImageView img_like;
	@ViewInject(R.id.id_frag_tv_like) private TextView tv_like;
	@ViewInject(R.id.id_frag_place_collection) private ImageView img_collection;
	@ViewInject(R.id.id_frag_tv_collection) private TextView tv_collection;
	@ViewInject(R.id.id_frag_place_talk) private ImageView img_talk;
	@ViewInject(R.id.id_frag_tv_talk) private TextView tv_talk;
	@ViewInject(R.id.id_place_star1) private ImageView img_star1;
	@ViewInject(R.id.id_place_star2) private ImageView img_star2;
	@ViewInject(R.id.id_place_star3) private ImageView img_star3;
	@ViewInject(R.id.id_place_star4) private ImageView img_star4;
	@ViewInject(R.id.id_place_star5) private ImageView img_star5;
	@ViewInject(R.id.id_place_weather) private TextView tv_weather;
	@ViewInject(R.id.id_place_tv_courtscore) private TextView tv_courtScore;
	@ViewInject(R.id.id_place_time) private TextView tv_courtTime;
	@ViewInject(R.id.id_place_tv_courtname) private TextView tv_courtName;
	@ViewInject(R.id.id_img_place) private ImageView id_img_place;
	@ViewInject(R.id.id_frag_place_address) private TextView tv_courtAddress;
	@ViewInject(R.id.id_frag_place_phone) private TextView tv_phone;
	@ViewInject(R.id.id_frag_place_intro) private TextView tv_intro;
	@ViewInject(R.id.id_frag_place_fac) private TextView tv_fac;
	@ViewInject(R.id.id_frag_place_court_type_lv) private ListView lv_court_type;
	@ViewInject(R.id.id_bmapView) private MapView mMapView;
	@ViewInject(R.id.id_place_comment) private PercentRelativeLayout id_place_comment;
	@ViewInject(R.id.id_place_state) private TextView id_place_state;
	@ViewInject(R.id.id_place_img_back) private ImageView id_place_img_back;
	@ViewInject(R.id.id_place_reserve) private Button id_place_reserve;
	@ViewInject(R.id.id_frag_tennies_placeyddate) private TextView tv_orderydDate;
	@ViewInject(R.id.id_myplace_orderTime) private TextView tv_orderTime;
	@ViewInject(R.id.id_frag_tennies_placestartdate) private TextView tv_orderstartDate;
	@ViewInject(R.id.id_frag_tennies_placeenddate) private TextView tv_orderendDate;
	@ViewInject(R.id.id_frag_tennies_placetype) private TextView tv_orderType;
	@ViewInject(R.id.id_frag_tennies_placenum) private TextView tv_orderNum;
	@ViewInject(R.id.id_myplace_orderName) private TextView tv_orderName;
	@ViewInject(R.id.id_myplace_orderPhone) private TextView tv_orderPhone;
	@ViewInject(R.id.id_myplace_orderEmail) private TextView tv_orderEmail;
	@ViewInject(R.id.id_myplace_People) private TextView tv_orderPeople;
	@ViewInject(R.id.id_myplace_orderRemark) private TextView tv_orderRemark;
	@ViewInject(R.id.id_myplace_orderFee) private TextView tv_orderFee;
	@ViewInject(R.id.id_myplace_linear) private PercentLinearLayout id_myplace_linear;
	private LatLng llA;
	boolean isFirstLoc = true;
	private BaiduMap mBaiduMap;
	private String id;
	private BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.ic_msg_ball_small);
	private PlaceDetail placeDetail;
	private PopupWindow pop_share;
	/**
	 * Created lazily by the first shareToOther call and then reused; handleMessage dismisses it
	 * when the share finishes.
	 */
	private Dialog dialog;
	private InfoWindow mInfoWindow;
	@Override
	protected View initView(LayoutInflater inflater) {
		imageLoader = ImageLoader.getInstance();
		View view = inflater.inflate(R.layout.frag_my_place_detail_layout, null);
		// Binds the @ViewInject fields and the @OnClick handlers to this layout; it has to run
		// before initData touches mMapView.
		ViewUtils.inject(this, view);
		// Content stays hidden until a getCourtMsg callback calls setContentShown(true), on
		// success or error.
		setContentShown(false);
		return view;
	}

	@Override
	protected void initData() {
		user = UserDao.getInstance(context).getUser();
		// The three intent extras decide which court is fetched, whether an order is shown and
		// whether cancelling is allowed.
		courtState = getActivity().getIntent().getIntExtra("courtState", 0);
		id = getActivity().getIntent().getStringExtra("courtId");
		orderNo = getActivity().getIntent().getStringExtra("orderNo");
		// mBaiduMap is kept for showLocation, which animates the map and attaches the info window
		// and click listener.
		mBaiduMap = mMapView.getMap();
		mMapView.showZoomControls(false);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17.0f));
		//自定义定位图标
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_msg_ball);
		//配置定位图层 
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, bitmapDescriptor));
	}

	@Override
	public void onPause() {
		// The map view's lifecycle calls are forwarded alongside the fragment's own.
		mMapView.onPause();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
		// Both requests run again on every resume, so returning from payment or comments refreshes
		// counts and order state.
		if(user != null){
			getCourtMsg();
			if(!TextUtils.isEmpty(orderNo)){
				getOrderMsg();
			}
			
			// Hides the map view's second child, if there is one, each time the screen resumes.
			View child =mMapView.getChildAt(1);
	        if (child != null) {
	            child .setVisibility(View.INVISIBLE);
	        }
	        
		}
	}

	
	private void getOrderMsg() {
		PlaceOrderRequest request = new PlaceOrderRequest(orderNo,user.getId());
		request.start(context, new APIResponseHandler<PlaceOrderResponse>() {
			@Override
			public void handleResponse(PlaceOrderResponse response) {
				// A non-200 status or a missing order leaves the previous order and its views as
				// they were; errors are ignored.
				if(response.getStatus() == 200 && response.getOrder() != null){
					order = response.getOrder();
					fillOrderData();
				}
			}
			@Override
			public void handleError(String errorCode, String errorMessage) {
			}
		});
	}

	private void getCourtMsg() {
		PlaceDetailRequest request = new PlaceDetailRequest(user.getId(),id);
		request.start(context, new APIResponseHandler<PlaceDetailResponse>() {
			@Override
			public void handleResponse(PlaceDetailResponse response) {
				// The response can arrive after the fragment has been detached, so all UI work is
				// skipped when there is no activity.
				if(getActivity() != null){
					// Content is revealed before the status is checked, so the loading state ends
					// even for a failed status.
					setContentShown(true);
					if(response.getStatus() == 200 && response.getData() != null){
						placeDetail = response.getData();
						fillData();
						// An empty or null piece list keeps the previous courtTypeData and rows on
						// screen.
						if(response.getData().getCourtPiece() != null && response.getData().getCourtPiece().size() > 0){
							courtTypeData = response.getData().getCourtPiece();
							fillCourtTypeData();
						}
					}
				}
			}
			@Override
			public void handleError(String errorCode, String errorMessage) {
				if(getActivity() != null){
					setContentShown(true);
				}
			}
		});
	}

	
	public void fillCourtTypeData() {
		// The adapter is built once around the list current at that time; later calls only ask it
		// to redraw.
		if(courttypeAdapter == null){
			courttypeAdapter = new CourtTypeAdapter(context, courtTypeData, R.layout.item_court_type_layout, null);
			lv_court_type.setAdapter(courttypeAdapter);
		}else{
			courttypeAdapter.notifyDataSetChanged();
		}
	}

	protected void fillOrderData() {
		if(order != null){
			tv_orderydDate.setText(AbStrUtil.parseEmpty(order.getDate()));
			tv_orderstartDate.setText(AbStrUtil.parseEmpty(order.getStartTime()));
			tv_orderendDate.setText(AbStrUtil.parseEmpty(order.getEndTime()));
			tv_orderType.setText(AbStrUtil.parseEmpty(order.getCourtType()));
			// Appending "" turns the numeric counts into text for the view.
			tv_orderNum.setText(AbStrUtil.parseEmpty(order.getReserveNum()+""));
			tv_orderTime.setText(AbStrUtil.parseEmpty(order.getCreateTime()));
			tv_orderName.setText(AbStrUtil.parseEmpty(order.getName()));
			tv_orderPhone.setText(AbStrUtil.parseEmpty(order.getMobile()));
			tv_orderEmail.setText(AbStrUtil.parseEmpty(order.getEmail()));
			tv_orderPeople.setText(AbStrUtil.parseEmpty(order.getFellowNum()+""));
			tv_orderRemark.setText(AbStrUtil.parseEmpty(order.getRemark()));
			// Displays the fee, a space, the currency abbreviation, then the symbol in brackets.
			tv_orderFee.setText(AbStrUtil.parseEmpty(order.getFee() +" "+ order.getAbbreviate()+ "(" + order.getSymbol() + ")"));
			// States 2, 4 and 5 also switch the reserve button to the grey background; states 1
			// and 3 keep the layout's default, and any other value leaves text and button
			// unchanged.
			if(1 == order.getState()){
				id_place_state.setText(getResources().getString(R.string.find_booked));
				id_place_reserve.setText(getResources().getString(R.string.find_cancel_book));
			}else if(2 == order.getState()){
				id_place_state.setText(getResources().getString(R.string.find_unpaid));
				id_place_reserve.setText(getResources().getString(R.string.find_pay));
				setBtBackground();
			}else if(3 == order.getState()){
				id_place_state.setText(getResources().getString(R.string.find_paying));
				id_place_reserve.setText(getResources().getString(R.string.find_pay));
			}else if(4 == order.getState()){
				id_place_state.setText(getResources().getString(R.string.find_cancel_booking));
				id_place_reserve.setText(getResources().getString(R.string.find_cancel_book));
				setBtBackground();
			}else if(5 == order.getState()){
				id_place_state.setText(getResources().getString(R.string.find_order_cancel));
				id_place_reserve.setText(getResources().getString(R.string.find_cancel_book));
				setBtBackground();
			}
		}
	}
	
	private void setBtBackground() {
		id_place_reserve.setBackgroundResource(R.drawable.button_selector_gracy);
	}

	protected void fillData() {
		// These views are only ever hidden here, never made visible again in this class.
		if(TextUtils.isEmpty(orderNo)){
			id_myplace_linear.setVisibility(View.GONE);
			id_place_state.setVisibility(View.GONE);
			id_place_reserve.setVisibility(View.GONE);
		}
		// The collected icon reflects the server flag on every refresh, which overrides a local
		// tap made before it.
		if(placeDetail.isCollection()){
			img_collection.setImageResource(R.drawable.ic_collection);
		}else{
			img_collection.setImageResource(R.drawable.ic_unselect);
		}
		tv_weather.setText(AbStrUtil.parseEmpty(placeDetail.getWeather()));
		tv_collection.setText(AbStrUtil.parseEmpty(placeDetail.getCollections()+""));
		tv_like.setText(AbStrUtil.parseEmpty(placeDetail.getLikes() + ""));
		tv_talk.setText(AbStrUtil.parseEmpty(placeDetail.getComments()+""));
		tv_courtName.setText(AbStrUtil.parseEmpty(placeDetail.getName()));
		tv_courtScore.setText(AbStrUtil.parseEmpty(placeDetail.getScore()+""));
		tv_courtTime.setText(AbStrUtil.parseEmpty(placeDetail.getBusinessHour()));
		tv_courtAddress.setText(AbStrUtil.parseEmpty(placeDetail.getAddress()));
		tv_phone.setText(AbStrUtil.parseEmpty(placeDetail.getPhone()));
		tv_intro.setText(AbStrUtil.parseEmpty(placeDetail.getIntroduction()));
		tv_fac.setText(AbStrUtil.parseEmpty(placeDetail.getFacility()));
		Utils.setHeadPhoto(imageLoader, id_img_place, placeDetail.getHeadPhoto());
		// The score buckets hide stars from the top down: a score of 55 falls in the 40 to 60
		// band, hides star4 and star5 and leaves three visible; a score of 0 or above 80 hides
		// none.
		if(0.0 < placeDetail.getScore() && placeDetail.getScore() <= 20.0){
			img_star2.setVisibility(View.GONE);
			img_star3.setVisibility(View.GONE);
			img_star4.setVisibility(View.GONE);
			img_star5.setVisibility(View.GONE);
		}else if(20.0 <placeDetail.getScore() && placeDetail.getScore() <= 40.0){
			img_star3.setVisibility(View.GONE);
			img_star4.setVisibility(View.GONE);
			img_star5.setVisibility(View.GONE);
		}else if(40.0 <placeDetail.getScore() && placeDetail.getScore() <= 60.0){
			img_star4.setVisibility(View.GONE);
			img_star5.setVisibility(View.GONE);
		}else if(60.0 <placeDetail.getScore() && placeDetail.getScore() <= 80.0){
			img_star5.setVisibility(View.GONE);
		}
		
		// showLocation runs on the UI thread, which the map and the toast need, and swallows any
		// exception it hits.
		showLocation();
	}
	
	@OnClick({R.id.id_place_comment,R.id.id_frag_place_like,R.id.id_place_weather,
		R.id.id_frag_place_collection,R.id.id_place_img_back,R.id.id_place_reserve,
		R.id.id_my_place_share})
	public void onClick(View v) {
		// Comments open with the court id as text, even before the court details have loaded.
		if (v.getId() == R.id.id_place_comment) {
			Intent intent = new Intent();
			intent.setClass(context, PlaceCommentActivity.class);
			intent.putExtra("id", id+"");
			context.startActivity(intent);
		} else if (v.getId() == R.id.id_frag_place_like && placeDetail != null) {
			// Like, collect and share wait for the court details. Liking is toggled locally first
			// and then sent to the server. Unliking from 0 would give -1, so the count is clamped
			// back to 0.
			placeDetail.setLike((!placeDetail.isLike()));
			int count = placeDetail.getLikes();
			// For example, with 3 likes and not yet liked, a tap sets liked, shows 4 and plays the
			// scale animation; a second tap unsets it and shows 3 again.
			if(placeDetail.isLike()){
				count++;
				AbAnimationUtil.playScafeAnimation2(img_like, 500);
			}else{
				count--;
				if(count == -1){
					count = 0;
				}
			}
			tv_like.setText(""+count);
			placeDetail.setLikes(count);
			// The request is sent after the screen is updated, and its result is not used to
			// correct the count.
			thumbUp();
		} else if(v.getId() == R.id.id_place_weather){
			// The weather screen needs the court's address and coordinates, so the tap is ignored
			// until details have loaded.
			if(placeDetail != null){
				Intent intent = new Intent(context,WeatherActivity.class);
				intent.putExtra("address", placeDetail.getAddress());
				intent.putExtra("latitude", placeDetail.getLagitude());
				intent.putExtra("longitude", placeDetail.getLongitude());
				context.startActivity(intent);
			}
		}
		else if (v.getId() == R.id.id_frag_place_collection && placeDetail != null) {
			// An already collected court only shows a toast and sends no request, so this tap can
			// turn collecting on but never off.
			if(placeDetail.isCollection()){
				img_collection.setImageResource(R.drawable.ic_collection);
				AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_saved));
			}else{
				img_collection.setImageResource(R.drawable.ic_collection);
				placeDetail.setCollection((!placeDetail.isCollection()));
				// For example, 7 collections become 8 on screen and in placeDetail before
				// Collection() tells the server.
				int counts = placeDetail.getCollections();
				counts++;
				AbAnimationUtil.playScafeAnimation2(img_collection, 500);
				tv_collection.setText(""+counts);
				placeDetail.setCollections(counts);
				Collection();
			}
		} 
		else if (v.getId() == R.id.id_place_img_back) {
			// Closing the host activity is how this screen goes back.
			getActivity().finish();
		}else if (v.getId() == R.id.id_place_reserve && order != null) {
			// The action depends on order.getState(), so until the order has loaded a tap does
			// nothing. In state 1 a courtState of 1 from the intent blocks cancellation with a
			// toast instead.
			if(1 == order.getState() && (1 == courtState)){
				AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_book_before));
			}else if(1 == order.getState()){
				cancelCourt();
			}else if(2 == order.getState()){
				AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_confirm_itenez));
			}else if(3 == order.getState()){
				Intent intent = new Intent();
				intent.setClass(context, PayMethodActivity.class);
				intent.putExtra("orderNo",order.getOrderNo());
				// The amount passed on is fee times exchange rate, turned into text; a fee of 100
				// at a rate of 6.5 gives 650.
				intent.putExtra("money",(order.getFee()*order.getExchangeRate())+"");
				intent.putExtra("symbol",order.getSymbol());
				context.startActivity(intent);
			}else if(4 == order.getState()){
				AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_confirm_itenez));
			}else if(5 == order.getState()){
				AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_book_court_cancel));
			}
		}else if (v.getId() == R.id.id_my_place_share && placeDetail != null) {
			FollowDynamic(v);
		}
		
	}
	private void FollowDynamic(View v) {
		// The share menu is inflated fresh on each tap and shown as a popup at full screen width,
		// anchored to the tapped view.
		View viewshare = getActivity().getLayoutInflater().inflate(R.layout.pop_win_find_share, null);
		pop_share = AbDialogUtil.showPopWindow2(context, v, viewshare, ScreenUtils.getScreenWidth(context));
		// Injecting the popup's view binds OnShareClick to its buttons; the earlier field
		// injection only covered the main layout.
		ViewUtils.inject(this, viewshare);
	}
	@OnClick({R.id.id_share_wechat, R.id.id_share_moment, 
		R.id.id_share_weibo, R.id.id_share_qq, R.id.id_share_email})
	public void OnShareClick(View view) {
		// The popup is closed first so it does not stay over the share flow or the loading dialog.
		if(pop_share != null && pop_share.isShowing()) {
			pop_share.dismiss();
		}
		
		if (view.getId() == R.id.id_share_wechat) {
			shareToOther(Wechat.NAME);
		} else if (view.getId() == R.id.id_share_moment) {
			shareToOther(WechatMoments.NAME);
		} else if (view.getId() == R.id.id_share_email) {
			shareToOther(Email.NAME);
		} 
	}
	
	
	protected void shareToOther(String flag) {
		// The first call only creates the dialog; later calls return early while it is still
		// showing, which blocks a second share until mHandler dismisses it, and otherwise show it
		// again.
		if(dialog == null) {
			dialog = createLoadingDialog(context, getResources().getString(R.string.shareing));
		} else {
			if(dialog.isShowing()) {
				return;
			}
			dialog.show();
		}
		
		// The SDK is started here on each share and stopped in onDestroy.
		ShareSDK.initSDK(getActivity());
		Platform plat = null ;
		if(Wechat.NAME.equals(flag)) {
			plat = ShareSDK.getPlatform (getActivity(), Wechat.NAME);
		} else if(WechatMoments.NAME.equals(flag)) {
			plat = ShareSDK.getPlatform (getActivity(), WechatMoments.NAME);
		} else if(Email.NAME.equals(flag)) {
			plat = ShareSDK.getPlatform (getActivity(),Email.NAME);
		}
		// An unmatched flag leaves plat null, and then nothing is shared.
		if(plat != null){
			plat.setPlatformActionListener(MyPlaceDetailFragment.this);
			
			// 设置分享内容
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(1);//非常重要：一定要设置分享属性
			sp.setShareType(4);
			
			// The title wraps the court name between two string resources.
			String title = getResources().getString(R.string.share_title_place) + placeDetail.getName() 
					+getResources().getString(R.string.share_content_place_deatil);
			// Price text is added only when court types have loaded, using the first piece of the
			// first type with its currency abbreviation.
			if(courtTypeData != null && courtTypeData.size() > 0){
				String content = getResources().getString(R.string.share_title_court_name)+placeDetail.getName()+";" +
						getResources().getString(R.string.share_title_place_price)+courtTypeData.get(0).getCourtPiece().get(0).getPrice()+courtTypeData.get(0).getCourtPiece().get(0).getAbbreviate();
				sp.setText(content);
			}
			
			sp.setTitle(title);
			sp.setUrl("http://www.court-share.example/wangqiu/back/app/shareCourt?court.id=" + id);

			// The share image is the user's head photo; a path that does not start with "http"
			// gets the site's base address prefixed, and with no photo the app logo bitmap is sent
			// as image data.
			String headPath = user.getHeadPhoto();
			if( !TextUtils.isEmpty(headPath) ) {
				if(!headPath.startsWith("http")) {
					headPath = "http://www.court-share.example/wangqiu/" + headPath;
				}
				sp.setImageUrl(headPath);
			} else {
				sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo2));
			}
			// The result comes back through onComplete, onError or onCancel, since this fragment
			// is the platform's action listener.
			plat.share(sp);
		}
	}

	
	private void cancelCourt() {
		// Cancelling goes through a confirmation dialog; the second button only closes it.
		showWarningDialog2("", getResources().getString(R.string.if_cancel_reservation), getResources().getString(R.string.confirm), new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				CancelCourtRequest request = new CancelCourtRequest(orderNo,user.getId());
				request.start(context, new APIResponseHandler<CancelCourtResponse>() {
					@Override
					public void handleResponse(CancelCourtResponse response) {
						// Only status 200 closes the screen with the waiting toast; any other
						// status does nothing, while a request error shows the system error toast
						// and also closes the screen.
						if(getActivity() != null && response.getStatus() == 200){
							AbToastUtil.showCustomerToast(context, getResources().getString(R.string.cancel_waiting));
							getActivity().finish();
						}
					}
					@Override
					public void handleError(String errorCode, String errorMessage) {
						if(getActivity() != null){
							AbToastUtil.showCustomerToast(context, getResources().getString(R.string.system_eror));
							getActivity().finish();
						}
					}
				});
						
				// The dialog is dismissed as soon as the request starts, not when it answers.
				sweetAlertDialog.dismiss();
			}
		}, getResources().getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
			}
		});
	}

	private void Collection() {
		// Results and errors are ignored, so the screen keeps the count set in onClick.
		PlaceCollectionRequest request = new PlaceCollectionRequest(user.getId(),id);
		request.start(context, new APIResponseHandler<PlaceCollectionResponse>() {
			@Override
			public void handleResponse(PlaceCollectionResponse response) {
			}
			@Override
			public void handleError(String errorCode, String errorMessage) {
			}
		});
	}
	
	
	private void thumbUp() {
		// Like the collection request, this ignores the response, so the local like state stands
		// whatever the server does.
		PlaceLikeRequest request = new PlaceLikeRequest(user.getId(),id);
		request.start(context, new APIResponseHandler<APIResponse>() {
			@Override
			public void handleResponse(APIResponse response) {
			}
			@Override
			public void handleError(String errorCode, String errorMessage) {
			}
		});
	}
	
	/**
	 * 显示地图定位结果
	 * 
	 */
	private void showLocation() {
		// The activity is read once, and the work below only runs while the fragment is still
		// attached.
		FragmentActivity activity = getActivity();
		try {
			if(activity != null){
				double longitude = placeDetail.getLongitude();
				double latitude = placeDetail.getLagitude();
				// A coordinate of exactly 0 is treated as no location, so the map is left unmoved
				// and a toast is shown instead.
				if(longitude == 0 || latitude == 0){
					AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_locationfailed));
				}else{
					LatLng ll = new LatLng(latitude,longitude);
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					// The map centres on the court at the zoom level set in initData.
					mBaiduMap.animateMapStatus(u);
					llA = new LatLng(longitude, latitude);
					// This image view is turned into a bitmap for the info window that marks the
					// court at ll.
					ImageView button = new ImageView(context);
					button.setImageResource(R.drawable.ic_msg_ball_small);
					InfoWindow.OnInfoWindowClickListener listener = null;  
					listener = new InfoWindow.OnInfoWindowClickListener() {
						@Override
						public void onInfoWindowClick() {
						}
					};
					//创建InfoWindow
					mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), ll, -47, listener);
					//显示InfoWindow
					mBaiduMap.showInfoWindow(mInfoWindow);
					// A tap anywhere on the map, but not on a POI, opens NavigationActivity for
					// this court.
					mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
						@Override
						public boolean onMapPoiClick(MapPoi arg0) {
							return false;
						}
						@Override
						public void onMapClick(LatLng arg0) {
							Intent intent = new Intent(context,NavigationActivity.class);
							// The extra keys are spelled as they stand, and NavigationActivity has
							// to read the same keys.
							intent.putExtra("longtude", placeDetail.getLongitude());
							intent.putExtra("latitude", placeDetail.getLagitude());
							intent.putExtra("address", placeDetail.getAddress());
							intent.putExtra("type", "ease");
							startActivity(intent);
						}
					});
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		// The map view is destroyed and cleared before the fragment's own teardown.
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		mMapView = null;
		super.onDestroy();
		// Pairs with the initSDK call made in shareToOther.
		ShareSDK.stopSDK(getActivity());
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// The three share callbacks only post a code; all UI work happens in handleMessage.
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
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only a successful share is reported to the server through locationSharePost before
			// the toast.
			if(msg.what == SHARE_SUCCESS) {
				locationSharePost();
				AbToastUtil.showToast(getActivity(), context.getResources().getString(R.string.share_success));
				// dialog is non-null here because shareToOther creates it before calling
				// plat.share.
				dialog.dismiss();
			} else if(msg.what == SHARE_FAIL) {
				AbToastUtil.showToast(getActivity(), context.getResources().getString(R.string.share_failed));
				dialog.dismiss();
			} else if(msg.what == SHARE_CANCLE) {
				dialog.dismiss();
			}
		};
	};
	
	
	private void locationSharePost() {
		// The court id must be numeric text, because Long.parseLong throws NumberFormatException
		// otherwise.
		long ids = Long.parseLong(id);
		ShareRquest request = new ShareRquest(user.getId(),"4",ids);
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
