/*
 * Shows one tennis court's details for the court id taken from the hosting activity's intent:
 * name, score as stars, hours, contacts, weather, court types and a map marker. On every resume
 * with a stored user it requests the details, and the response fills the shared placeDetail field
 * that booking, liking, saving, weather, sharing and the map tap all read, so those actions return
 * early or leave out extras until it arrives. Likes and saves change the on-screen counts at once
 * and then send a request whose reply is ignored. Sharing opens a popup and hands parameters to
 * ShareSDK, whose callbacks post messages to a handler that closes the progress dialog and, on
 * success, reports the share to the server.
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
import com.brirenia.itennis.activity.find.PlaceReserveActivity;
import com.brirenia.itennis.activity.find.WeatherActivity;
import com.brirenia.itennis.api.request.find.CourtTypeAdapter;
import com.brirenia.itennis.api.request.find.PlaceCollectionRequest;
import com.brirenia.itennis.api.request.find.PlaceDetailRequest;
import com.brirenia.itennis.api.request.find.PlaceLikeRequest;
import com.brirenia.itennis.api.request.mytennis.ShareRquest;
import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.find.PlaceCollectionResponse;
import com.brirenia.itennis.api.response.find.PlaceDetailResponse;
import com.brirenia.itennis.api.response.mytennis.ShareResponse;
import com.brirenia.itennis.bean.PlaceDetail;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.util.Utils;
import com.brirenia.itennis.widget.percent.PercentRelativeLayout;

import java.util.HashMap;
import java.util.List;

/**
 * 场馆详情
 */
public class PlaceDetailFragment extends BaseFragment implements
		PlatformActionListener {

	boolean isFirstLoc = true;// 是否首次定位

	@ViewInject(R.id.id_bmapView)
	private MapView mMapView;
	/**
	 * Taken from mMapView in initData, so it is null until then; showLocation pans it and attaches
	 * the marker and tap listener.
	 */
	private BaiduMap mBaiduMap;

	@ViewInject(R.id.id_img_place)
	private ImageView id_img_place;// 场馆图像
	@ViewInject(R.id.id_place_star1)
	private ImageView img_star1;
	@ViewInject(R.id.id_place_star2)
	private ImageView img_star2;
	@ViewInject(R.id.id_place_star3)
	private ImageView img_star3;
	@ViewInject(R.id.id_place_star4)
	private ImageView img_star4;
	@ViewInject(R.id.id_place_star5)
	private ImageView img_star5;
	@ViewInject(R.id.id_place_reserve)
	private Button id_place_reserve;// 我要预约
	@ViewInject(R.id.id_place_tv_courtname)
	private TextView tv_courtName;// 场馆名称
	@ViewInject(R.id.id_place_tv_courtscore)
	private TextView tv_courtScore;// 场馆评分
	@ViewInject(R.id.id_place_time)
	private TextView tv_courtTime;// 营业时间
	@ViewInject(R.id.id_frag_place_address)
	private TextView tv_courtAddress;// 场馆地址
	@ViewInject(R.id.id_frag_place_phone)
	private TextView tv_phone;// 场馆电话
	@ViewInject(R.id.id_frag_place_intro)
	private TextView tv_intro;// 场馆简介
	@ViewInject(R.id.id_frag_place_fac)
	private TextView tv_fac;// 场馆设施
	@ViewInject(R.id.id_frag_place_collection)
	private ImageView img_collection;
	@ViewInject(R.id.id_frag_place_like)
	private ImageView img_like;
	@ViewInject(R.id.id_frag_place_talk)
	private ImageView img_talk;
	@ViewInject(R.id.id_frag_tv_collection)
	private TextView tv_collection;
	@ViewInject(R.id.id_frag_tv_like)
	private TextView tv_like;
	@ViewInject(R.id.id_frag_tv_talk)
	private TextView tv_talk;
	/**
	 * Shared loader instance fetched in initView and used only by fillData to load the court
	 * photo.
	 */
	private ImageLoader mImageLoader;
	@ViewInject(R.id.id_place_comment)
	private PercentRelativeLayout id_place_comment;

	/**
	 * Built on the first fillCourtTypeData call around the list held at that moment; later calls
	 * only notify it.
	 */
	private CourtTypeAdapter courttypeAdapter;
	@ViewInject(R.id.id_frag_place_court_type_lv)
	private ListView lv_court_type;
	/**
	 * Replaced only when a response carries at least one court type, so an empty reply keeps the
	 * previous list.
	 */
	private List<PlaceDetail.Court> courtTypeData;

	@ViewInject(R.id.id_place_weather)
	private TextView tv_weather;// 天气
	/**
	 * Null until the first successful detail response; most click handlers and the share builder
	 * read it.
	 */
	private PlaceDetail placeDetail;
	@ViewInject(R.id.id_place_img_back)
	private ImageView id_place_img_back; // 返回
	/**
	 * Read from the "courtId" intent extra; sent with every request and parsed as a long in
	 * locationSharePost.
	 */
	private String id;// 场馆ID
	/**
	 * Loaded once in initData; when it is null onResume never requests details, so the content
	 * stays hidden.
	 */
	private User user;
	private InfoWindow mInfoWindow;
	private BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.ic_msg_ball_small);
	private LatLng llA;
	/**
	 * Set by FollowDynamic and closed by OnShareClick before any share starts.
	 */
	private PopupWindow pop_share;

	@Override
	protected View initView(LayoutInflater inflater) {
		mImageLoader = ImageLoader.getInstance();
		View view = inflater.inflate(R.layout.frag_place_detail_layout, null);
		// Injection binds both the annotated views and the @OnClick handlers, so every field above
		// is null before this line.
		ViewUtils.inject(this, view);
		// Content stays hidden until getCourtMsg gets an answer; both its success and error paths
		// call setContentShown(true).
		this.setContentShown(false);
		return view;
	}

	@Override
	protected void initData() {
		user = UserDao.getInstance(context).getUser();
		id = getActivity().getIntent().getStringExtra("courtId");// 取得场馆ID
		// The map must be fetched before zoom and location settings can be applied to it.
		mBaiduMap = mMapView.getMap();
		mMapView.showZoomControls(false);// 隐藏放大缩小按钮
		// Zoom 17 is set once here; showLocation later only moves the centre with newLatLng, so
		// this level is kept.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));

		// 显示小圆点
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_msg_ball);
		// NORMAL mode keeps the map from following the device; true enables the direction arrow
		// and the ball drawable replaces the default location marker.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker));
	}

	@Override
	public void onPause() {
		// The Baidu MapView needs the host's lifecycle calls forwarded to it; pause is passed on
		// before the fragment pauses.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
		// Runs on every resume, including the first, so counts and saved state are reloaded each
		// time the screen returns.
		if (user != null) {
			getCourtMsg();

			// 隐藏比例尺
			View child = mMapView.getChildAt(1);
			if (child != null) {
				child.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Fetches the court for the current user and id, then hands the data to fillData and
	 * fillCourtTypeData on the callback.
	 */
	private void getCourtMsg() {
		PlaceDetailRequest request = new PlaceDetailRequest(user.getId(), id);
		request.start(context, new APIResponseHandler<PlaceDetailResponse>() {

			@Override
			public void handleResponse(PlaceDetailResponse response) {
				// The fragment may be detached by the time the reply arrives; views and resources
				// need the activity, so the reply is dropped.
				if (getActivity() == null) {
					return;
				}

				// Revealed before the status check so that a non-200 or empty reply still shows
				// the layout, with whatever values it last held.
				setContentShown(true);
				if (response.getStatus() != 200 || response.getData() == null) {
					return;
				}

				placeDetail = response.getData();
				fillData();
				// 场地类型
				if (null != response.getData().getCourtPiece()
						&& response.getData().getCourtPiece().size() > 0) {
					courtTypeData = response.getData().getCourtPiece();
					fillCourtTypeData();
				}

			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() == null) {
					return;
				}
				setContentShown(true);
			}

		});
	}

	/**
	 * The first call creates and attaches the adapter; any later call only tells it the data
	 * changed.
	 */
	public void fillCourtTypeData() {
		if (courttypeAdapter == null) {
			courttypeAdapter = new CourtTypeAdapter(context, courtTypeData,
					R.layout.item_court_type_layout, null);
			lv_court_type.setAdapter(courttypeAdapter);
		} else {
			courttypeAdapter.notifyDataSetChanged();
		}
	}

	protected void fillData() {
		// Picks the saved or unsaved icon from the server's flag, so each reload redraws the saved
		// state.
		if (placeDetail.isCollection()) {
			img_collection.setImageResource(R.drawable.ic_collection);
		} else {
			img_collection.setImageResource(R.drawable.ic_unselect);
		}
		tv_weather.setText(AbStrUtil.parseEmpty(placeDetail.getWeather()));
		// Number fields are joined with an empty string, so a text value is always passed even
		// when the count is zero.
		tv_collection.setText(AbStrUtil.parseEmpty(placeDetail.getCollections()
				+ ""));
		tv_like.setText(AbStrUtil.parseEmpty(placeDetail.getLikes() + ""));
		tv_talk.setText(AbStrUtil.parseEmpty(placeDetail.getComments() + ""));
		tv_courtName.setText(AbStrUtil.parseEmpty(placeDetail.getName()));
		tv_courtScore.setText(AbStrUtil
				.parseEmpty(placeDetail.getScore() + ""));
		tv_courtTime.setText(AbStrUtil.parseEmpty(placeDetail
				.getBusinessHour()));
		tv_courtAddress.setText(AbStrUtil.parseEmpty(placeDetail.getAddress()));
		tv_phone.setText(AbStrUtil.parseEmpty(placeDetail.getPhone()));
		tv_intro.setText(AbStrUtil.parseEmpty(placeDetail.getIntroduction()));
		tv_fac.setText(AbStrUtil.parseEmpty(placeDetail.getFacility()));

		Utils.setHeadPhoto(mImageLoader, id_img_place,
				placeDetail.getHeadPhoto());// 设置头像

		/* 设置星级 */
		if (0 < placeDetail.getScore() && placeDetail.getScore() <= 20) {
			img_star2.setVisibility(View.GONE);
			img_star3.setVisibility(View.GONE);
			img_star4.setVisibility(View.GONE);
			img_star5.setVisibility(View.GONE);
		} else if (20 < placeDetail.getScore() && placeDetail.getScore() <= 40) {
			img_star3.setVisibility(View.GONE);
			img_star4.setVisibility(View.GONE);
			img_star5.setVisibility(View.GONE);
		} else if (40 < placeDetail.getScore() && placeDetail.getScore() <= 60) {
			img_star4.setVisibility(View.GONE);
			img_star5.setVisibility(View.GONE);
		} else if (60 < placeDetail.getScore() && placeDetail.getScore() <= 80) {
			img_star5.setVisibility(View.GONE);
		}

		// The map is updated last, after every text field has been filled.
		showLocation();
	}

	@OnClick({ R.id.id_place_comment, R.id.id_place_reserve,
			R.id.id_frag_place_like, R.id.id_place_img_back,
			R.id.id_frag_place_collection, R.id.id_place_weather,
			R.id.bt_place_fenxiang })
	public void onClick(View v) {
		if (v.getId() == R.id.id_place_comment) {// 点评
			Intent intent = new Intent();
			intent.setClass(context, PlaceCommentActivity.class);
			intent.putExtra("id", id + "");
			// The reviews page starts the booking form with these extras, once the details have
			// loaded; before that it opens as it always did.
			if (placeDetail != null) {
				putReserveExtras(intent);
			}
			context.startActivity(intent);
		} else if (v.getId() == R.id.id_place_reserve) {// 预定
			if (placeDetail == null) {
				return;
			}
			// Indices 0 and 1 are read, so booking requires the court to list at least two court
			// types; only when both report a quantity of 0 is the form refused.
			if (placeDetail.getCourtPiece().get(0).getQuantity() == 0
					&& placeDetail.getCourtPiece().get(1).getQuantity() == 0) {
				AbToastUtil.showCustomerToast(context, getResources()
						.getString(R.string.remaining_sites));
			} else {
				Intent intent = new Intent();
				intent.setClass(context, PlaceReserveActivity.class);
				putReserveExtras(intent);
				context.startActivity(intent); // 跳转到预定
			}
		} else if (v.getId() == R.id.id_place_img_back) {// 返回
			getActivity().finish();
		} else if (v.getId() == R.id.id_frag_place_like) {// 赞
			if (placeDetail == null) {
				return;
			}
			// Flips the local like flag and counts from it: with 5 likes and not yet liked, a tap
			// gives 6 and plays the animation, and the next tap gives 5 again.
			placeDetail.setLike(!placeDetail.isLike());

			int count = placeDetail.getLikes();
			if (placeDetail.isLike()) {
				count++;
				AbAnimationUtil.playScafeAnimation2(img_like, 500);
			} else {
				count--;
				// An unlike from a count of 0 would give -1; it is held at 0.
				if (count == -1) {
					count = 0;
				}
			}
			tv_like.setText(count + "");
			placeDetail.setLikes(count);
			// The same request is sent for both like and unlike, after the screen already shows
			// the new count.
			thumbUp();
		} else if (v.getId() == R.id.id_place_weather) {// 点天气
			if (placeDetail != null) {
				Intent intent = new Intent(context, WeatherActivity.class);
				intent.putExtra("address", placeDetail.getAddress());
				// The court's latitude getter is named getLagitude; its value is sent under the
				// "latitude" key.
				intent.putExtra("latitude", placeDetail.getLagitude());
				intent.putExtra("longitude", placeDetail.getLongitude());
				context.startActivity(intent);
			}

		} else if (v.getId() == R.id.id_frag_place_collection) {// 收藏
			if (placeDetail == null) {
				return;
			}
			// Only saving is handled here: an already saved court just shows a toast, and no
			// branch clears the saved state.
			if (placeDetail.isCollection()) {
				img_collection.setImageResource(R.drawable.ic_collection);

				AbToastUtil.showCustomerToast(context, getResources()
						.getString(R.string.find_saved));
			} else {
				img_collection.setImageResource(R.drawable.ic_collection);

				// The local flag, count and animation change before the request is sent, and the
				// request's reply is ignored.
				placeDetail.setCollection(!placeDetail.isCollection());

				int counts = placeDetail.getCollections();
				counts++;
				AbAnimationUtil.playScafeAnimation2(img_collection, 500);

				tv_collection.setText(counts + "");
				placeDetail.setCollections(counts);

				Collection();// 收藏
			}
		} else if (v.getId() == R.id.bt_place_fenxiang) {// 分享
			FollowDynamic(v);
		}
	}

	/** The extras the booking form reads: the court and the currency of its first type. */
	private void putReserveExtras(Intent intent) {
		intent.putExtra("court_name", placeDetail.getName());
		intent.putExtra("court_id", placeDetail.getId());

		intent.putExtra("exchangeRate", placeDetail.getCourtPiece()
				.get(0).getExchangeRate());
		intent.putExtra("symbol", placeDetail.getCourtPiece().get(0)
				.getSymbol());
		intent.putExtra("abbreviate", placeDetail.getCourtPiece().get(0)
				.getAbbreviate());
	}

	/**
	 * Shows the share popup at full screen width, anchored to the tapped share button.
	 */
	private void FollowDynamic(View v) {
		View viewshare = getActivity().getLayoutInflater().inflate(
				R.layout.pop_win_find_share, null);
		pop_share = AbDialogUtil.showPopWindow2(context, v, viewshare, ScreenUtils.getScreenWidth(context));// 分享dioag框
		// Injecting into the new popup view binds OnShareClick to its buttons; it has to follow
		// the inflate and repeats for each new popup.
		ViewUtils.inject(this, viewshare);
	}

	@OnClick({ 2131166071, 2131166075, 2131166072, 2131166073, 2131166074 })
	public void OnShareClick(View view) {
		// The popup is closed first, so any other id bound here just closes it without sharing.
		if (pop_share != null && pop_share.isShowing()) {
			pop_share.dismiss();
		}
		if (view.getId() == R.id.id_share_wechat) {// 微信好友
			shareToOther(Wechat.NAME);
		} else if (view.getId() == R.id.id_share_moment) {// 微信朋友圈
			shareToOther(WechatMoments.NAME);
		} else if (view.getId() == R.id.id_share_email) {// 邮箱
			shareToOther(Email.NAME);
		}
	}

	/**
	 * Progress dialog created on the first share and closed by mHandler when ShareSDK reports
	 * back.
	 */
	private Dialog dialog;
	/**
	 * These codes are only compared with each other as the message 'what' values in mHandler.
	 */
	private static final int SHARE_CANCLE = 0x7ffffffc;// 分享取消
	private static final int SHARE_FAIL = 0x7ffffffd;// 分享失败
	private static final int SHARE_SUCCESS = 0x7ffffffe;// 分享成功

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SHARE_SUCCESS) {// 分享成功
				// The server is told about the share before the success toast is shown.
				locationSharePost();// 上传分享

				AbToastUtil.showToast(getActivity(),
						context.getResources().getString(R.string.share_success));
				dialog.dismiss();
			} else if (msg.what == SHARE_FAIL) {// 分享失败
				AbToastUtil.showToast(getActivity(),
						context.getResources().getString(R.string.share_failed));
				dialog.dismiss();
			} else if (msg.what == SHARE_CANCLE) {
				dialog.dismiss();
			}
		}
	};

	protected void shareToOther(String flag) {
		// The first call creates the dialog; later calls return at once while it is still showing,
		// so a second share during one in progress is ignored.
		if (dialog == null) {
			dialog = createLoadingDialog(context, getResources().getString(
					R.string.shareing));
		} else if (dialog.isShowing()) {
			return;
		} else {
			dialog.show();
		}

		// The SDK is set up on each share and stopped in onDestroy.
		ShareSDK.initSDK(getActivity());
		Platform plat = null;
		if (Wechat.NAME.equals(flag)) {// 微信好友
			plat = ShareSDK.getPlatform(getActivity(), Wechat.NAME);
		} else if (WechatMoments.NAME.equals(flag)) {// 微信朋友圈
			plat = ShareSDK.getPlatform(getActivity(), WechatMoments.NAME);
		} else if (Email.NAME.equals(flag)) {// 邮箱
			plat = ShareSDK.getPlatform(getActivity(), Email.NAME);
		}
		if (plat != null) {
			plat.setPlatformActionListener(this);
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(Platform.SHARE_TEXT);
			// The second call replaces the first, so the share goes out as a web page.
			sp.setShareType(Platform.SHARE_WEBPAGE);

			// Builds the title from the court name, so sharing requires placeDetail to be loaded.
			String title = getResources().getString(R.string.share_title_place)
					+ placeDetail.getName()
					+ getResources().getString(
							R.string.share_content_place_deatil);
			// Body text is added only when court types are known; the price and currency come from
			// the first court type's first entry.
			if (null != courtTypeData && courtTypeData.size() > 0) {

				String content = getResources().getString(
						R.string.share_title_court_name)
						+ placeDetail.getName()
						+ ";"
						+ getResources().getString(
								R.string.share_title_place_price)
						+ courtTypeData.get(0).getCourtPiece().get(0)
								.getPrice()
						+ courtTypeData.get(0).getCourtPiece().get(0)
								.getAbbreviate();
				sp.setText(content);
			}

			sp.setTitle(title);

			// The shared link is built from the court id.
			sp.setUrl("http://www.court-share.example/wangqiu/back/tenez/shareCourt?court.id="
					+ id);
			// The image is the current user's head photo, with relative paths given the site
			// prefix; when the user has no photo, the app logo bitmap is sent instead.
			String headPath = user.getHeadPhoto();
			if (!TextUtils.isEmpty(headPath)) {
				if (!headPath.startsWith("http"))
					headPath = "http://www.court-share.example/wangqiu/" + headPath;
				sp.setImageUrl(headPath);
			} else {
				sp.setImageData(BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_logo2));
			}

			plat.share(sp);
		}
	}

	/**
	 * Sends the save request; both callbacks are empty because the count and icon were already
	 * changed.
	 */
	private void Collection() {
		PlaceCollectionRequest request = new PlaceCollectionRequest(user.getId(), id);
		request.start(context, new APIResponseHandler<PlaceCollectionResponse>() {

			@Override
			public void handleResponse(PlaceCollectionResponse response) {
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {

			}

		});
	}

	/**
	 * Sends the like request for the current user and court; its outcome is not shown.
	 */
	private void thumbUp() {
		PlaceLikeRequest request = new PlaceLikeRequest(user.getId(), id);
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
	 * Centres the map on the court, draws the ball icon there as an info window and makes any tap
	 * on the map open navigation to the court.
	 */
	private void showLocation() {
		FragmentActivity activity = getActivity();
		try {
			if (activity == null) {
				return;
			}
			double longitude = placeDetail.getLongitude();// 经度
			double latitude = placeDetail.getLagitude();// 纬度
			// 经度纬度为0的时候，定位失败
			if (longitude == 0 || latitude == 0) {
				AbToastUtil.showCustomerToast(context, getResources()
						.getString(R.string.find_locationfailed));
			} else {
				LatLng ll = new LatLng(latitude, longitude);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				llA = new LatLng(longitude, latitude);
				// 构建Marker图标
				ImageView view = new ImageView(context);
				view.setImageResource(R.drawable.ic_msg_ball_small);
				// 创建InfoWindow
				mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view),
						ll, -47, new InfoWindow.OnInfoWindowClickListener() {
							@Override
							public void onInfoWindowClick() {
							}
						});

				mBaiduMap.showInfoWindow(mInfoWindow);
				mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

					@Override
					public boolean onMapPoiClick(MapPoi poi) {
						return false;
					}

					@Override
					public void onMapClick(LatLng point) {
						Intent intent = new Intent(context,
								NavigationActivity.class);
						// These keys, spelled as here, are what the navigation screen receives,
						// with the court's own coordinates and address.
						intent.putExtra("longtude",
								placeDetail.getLongitude());
						intent.putExtra("latitude",
								placeDetail.getLagitude());
						intent.putExtra("address", placeDetail.getAddress());
						intent.putExtra("type", "ease");
						startActivity(intent);
					}
				});

			}
		} catch (Exception e) {

		}

	}

	@Override
	public void onDestroy() {
		// The map view is destroyed and its reference cleared before the fragment itself is
		// destroyed.
		if (mMapView != null) {
			mMapView.onDestroy();
		}

		mMapView = null;
		super.onDestroy();
		ShareSDK.stopSDK(getActivity());
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Each ShareSDK callback becomes one message, so the handler rather than the callback
		// deals with the dialog.
		mHandler.sendEmptyMessage(SHARE_CANCLE);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> data) {
		mHandler.sendEmptyMessage(SHARE_SUCCESS);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		mHandler.sendEmptyMessage(SHARE_FAIL);
	}

	private void locationSharePost() {
		// Parses the court id as a long, so a non-numeric id throws here.
		long ids = Long.parseLong(id);
		// Reports the share with the user id, the type code "4" and the court id; the reply is
		// ignored.
		ShareRquest request = new ShareRquest(user.getId(), "4", ids);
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
