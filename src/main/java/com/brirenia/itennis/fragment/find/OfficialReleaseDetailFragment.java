/*
 * Shows the detail screen for one official event. It loads the event from the server using the id
 * in the host activity's intent, then fills the text views, the attendee list and a Baidu map
 * marker. Taps lead to sign-up, comments, likes, saves, the attendee list and sharing. initView
 * injects the views and initData sets up the map; every onResume refetches the detail, and
 * fillData and showLocation then render the stored officialDetail, which onClick and the share
 * code read afterwards. Share results from ShareSDK are forwarded to mHandler, which closes the
 * loading dialog, shows a toast and reports a successful share.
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
import android.widget.ScrollView;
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
import com.brirenia.itennis.activity.find.OfficialAllParamActivity;
import com.brirenia.itennis.activity.find.OfficialReleaseCommentActivity;
import com.brirenia.itennis.activity.find.OfficialReleaseSignActivity;
import com.brirenia.itennis.adapter.ParametersOfficialAdapter;
import com.brirenia.itennis.api.request.find.OfficailCollectionRequest;
import com.brirenia.itennis.api.request.find.OfficialDetailRequest;
import com.brirenia.itennis.api.request.find.OfficialLikeRequest;
import com.brirenia.itennis.api.request.mytennis.ShareRquest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.find.OfficialCollectionResponse;
import com.brirenia.itennis.api.response.find.OfficialDetailResponse;
import com.brirenia.itennis.api.response.find.OfficialLikeResponse;
import com.brirenia.itennis.api.response.mytennis.ShareResponse;
import com.brirenia.itennis.bean.OfficialReleaseDetail;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.util.Utils;
import com.brirenia.itennis.widget.percent.PercentRelativeLayout;

import java.util.HashMap;

/**
 * Also the ShareSDK listener for the shares it starts; onComplete, onError and onCancel only post
 * a message code to mHandler.
 */
public class OfficialReleaseDetailFragment extends BaseFragment implements
		PlatformActionListener {
	@ViewInject(R.id.id_img_back)
	private ImageView id_img_back;
	@ViewInject(R.id.id_tv_par)
	private TextView id_tv_par;
	@ViewInject(R.id.id_bmapView)
	private MapView mMapView;
	/**
	 * Event detail from the last successful load; it stays null until then, which is why onClick
	 * ignores every button except back while it is null.
	 */
	private OfficialReleaseDetail officialDetail;
	@ViewInject(R.id.id_official_bg_img)
	private ImageView id_official_bg_img;
	@ViewInject(R.id.id_lv_parameters)
	private ListView id_lv_parameters;
	/**
	 * Event id as a string, read from the "officialId" intent extra; it goes into every request
	 * and is parsed to a long when a share is reported.
	 */
	private String id;
	private BaiduMap mBaiduMap;
	boolean isFirstLoc = true;// 是否首次定位
	private ParametersOfficialAdapter adapter;
	@ViewInject(R.id.id_all_people)
	private Button id_all_people;
	private InfoWindow mInfoWindow;
	private BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.ic_msg_ball_small);
	@ViewInject(R.id.id_official_comment)
	private PercentRelativeLayout id_official_comment;
	@ViewInject(R.id.id_frag_tv_like)
	private TextView tv_like;
	@ViewInject(R.id.id_frag_tv_talk)
	private TextView tv_talk;
	@ViewInject(R.id.id_frag_tv_collection)
	private TextView tv_collection;
	@ViewInject(R.id.id_frag_official_conditions)
	private TextView tv_condition;
	@ViewInject(R.id.id_frag_official_title)
	private TextView tv_title;
	@ViewInject(R.id.id_frag_official_ball)
	private TextView tv_ball;
	@ViewInject(R.id.id_frag_official_fee)
	private TextView tv_fee;
	@ViewInject(R.id.id_frag_official_startTime)
	private TextView tv_startTime;
	@ViewInject(R.id.id_frag_official_people)
	private TextView tv_people;
	@ViewInject(R.id.id_frag_official_stopTime)
	private TextView tv_stopTime;
	@ViewInject(R.id.id_frag_official_endTime)
	private TextView tv_endTime;
	@ViewInject(R.id.id_frag_official_host)
	private TextView tv_host;
	@ViewInject(R.id.id_frag_official_Joint)
	private TextView tv_jonit;
	@ViewInject(R.id.id_frag_official_courtName)
	private TextView tv_courtName;
	@ViewInject(R.id.id_frag_official_undertake)
	private TextView tv_undertake;
	@ViewInject(R.id.id_frag_official_zhidao)
	private TextView tv_zhidao;
	@ViewInject(R.id.id_frag_official_zanzhu)
	private TextView tv_zanzhu;
	@ViewInject(R.id.id_frag_official_guanming)
	private TextView tv_guanming;
	@ViewInject(R.id.id_frag_official_content)
	private TextView tv_content;
	@ViewInject(R.id.id_frag_official_address)
	private TextView tv_address;
	@ViewInject(R.id.id_frag_official_know)
	private TextView tv_know;
	@ViewInject(R.id.id_frag_official_rule)
	private TextView tv_rule;
	@ViewInject(R.id.id_frag_official_jiangli)
	private TextView tv_jiangli;
	@ViewInject(R.id.id_frag_official_other)
	private TextView tv_other;
	@ViewInject(R.id.id_frag_official_like)
	private ImageView img_like;
	@ViewInject(R.id.id_frag_official_talk)
	private ImageView img_talk;
	@ViewInject(R.id.id_frag_official_collection)
	private ImageView img_collection;
	private LatLng llA;
	@ViewInject(R.id.id_frag_official_state)
	private TextView tv_state;
	@ViewInject(R.id.id_frag_bt_official_sign)
	private Button bt_sign;
	@ViewInject(R.id.id_frag_official_scrolsl)
	private ScrollView id_frag_official_scrolsl;
	/**
	 * Logged-in user from UserDao, read once in initData; when it is null, onResume fetches
	 * nothing and the content stays hidden.
	 */
	private User user;
	/**
	 * Three distinct message codes that the ShareSDK callbacks send to mHandler.
	 */
	private static final int SHARE_SUCCESS = 0x7ffffffe;
	private static final int SHARE_FAIL = 0x7ffffffd;
	private static final int SHARE_CANCLE = 0x7ffffffc;
	/**
	 * Share popup from the latest FollowDynamic call; OnShareClick dismisses it before sharing.
	 */
	private PopupWindow pop_share;
	/**
	 * Loading dialog reused across shares: built on the first share, shown again on later ones,
	 * and dismissed by mHandler when a result arrives.
	 */
	private Dialog dialog;

	@Override
	protected View initView(LayoutInflater inflater) {
		// Inflates with a null parent, then injects the annotated fields and OnClick handlers; the
		// content starts hidden until the first load answers.
		View view = inflater.inflate(
				R.layout.frag_offcial_release_detail_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(false);
		return view;
	}

	@Override
	protected void initData() {
		user = UserDao.getInstance(context).getUser();
		// The id comes from the host activity's intent rather than fragment arguments, so the
		// activity must be started with this extra.
		id = getActivity().getIntent().getStringExtra("officialId");
		mBaiduMap = mMapView.getMap();
		// Hides the zoom buttons and starts at zoom level 17; showLocation later only moves the
		// centre, so this zoom stays.
		mMapView.showZoomControls(false);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17.0f));
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_msg_ball);
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true,
				mCurrentMarker));
		id_frag_official_scrolsl.smoothScrollTo(0, -200);
	}

	@Override
	public void onResume() {
		// The map view is resumed before super.onResume, mirroring onPause, which pauses it before
		// super.onPause.
		mMapView.onResume();
		super.onResume();
		if (user != null) {
			// Refetches on every resume, so returning from the sign-up or comment screens shows
			// fresh counts and state.
			getOfficialMsg();
			// Hides the map view's child at index 1 when one exists; the null check avoids a crash
			// when the map has fewer children.
			View child = mMapView.getChildAt(1);
			if (child != null) {
				child.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Fetches the detail for this user and event. Both callbacks first check that the fragment is
	 * still attached, because the reply may arrive after the screen is gone, and both reveal the
	 * content. Only a status of 200 with a non-null detail replaces officialDetail and redraws, so
	 * an error or empty reply leaves the earlier data on screen.
	 */
	private void getOfficialMsg() {
		OfficialDetailRequest request = new OfficialDetailRequest(user.getId(),
				id);
		request.start(context, new APIResponseHandler<OfficialDetailResponse>() {
			@Override
			public void handleResponse(OfficialDetailResponse response) {
				if (getActivity() != null) {
					setContentShown(true);
					if (response.getStatus() == 200) {
						if (response.getOfficialDetail() != null) {
							officialDetail = response.getOfficialDetail();
							fillData();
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

	/**
	 * One handler for the buttons on the main layout. Sign-up branches on myState, then state:
	 * myState 1 always shows a toast (a different one when state is 4) and 3 asks the user to pay.
	 * myState 0 or 2 opens OfficialReleaseSignActivity only when state is 1 and the event is not
	 * full; states 2 to 4 show a matching toast instead. Any other myState or state value does
	 * nothing.
	 */
	@OnClick({ R.id.id_official_comment, R.id.id_frag_bt_official_sign,
			R.id.id_frag_official_collection, R.id.id_frag_official_like,
			R.id.ic_bt_fenxiang, R.id.id_all_people, R.id.id_img_back })
	public void onClick(View view) {
		// Until the detail has loaded, only the back button works.
		if (officialDetail == null && view.getId() != R.id.id_img_back) {
			return;
		}
		if (view.getId() == R.id.id_official_comment) {
			Intent intent = new Intent();
			intent.setClass(context, OfficialReleaseCommentActivity.class);
			intent.putExtra("id", id + "");
			intent.putExtra("num", officialDetail.getCommentsNum() + "");
			context.startActivity(intent);
		} else if (view.getId() == R.id.id_frag_bt_official_sign) {
			if (1 == officialDetail.getMyState() && 4 == officialDetail.getState()) {
				AbToastUtil.showCustomerToast(context,
						this.getResources().getString(R.string.find_your_joined));
			} else if (1 == officialDetail.getMyState()) {
				AbToastUtil.showCustomerToast(context,
						this.getResources().getString(R.string.find_paid_event));
			} else if (2 == officialDetail.getMyState()) {
				if (1 == officialDetail.getState()) {
					// Full means joinNum equals participantsNum exactly; for example, 16 of 16
					// shows the full toast.
					if (officialDetail.getParticipantsNum() == officialDetail
							.getJoinNum()) {
						AbToastUtil.showCustomerToast(context,
								this.getResources().getString(R.string.find_is_full));
					} else {
						Intent intent = new Intent();
						intent.setClass(context,
								OfficialReleaseSignActivity.class);
						intent.putExtra("id", id + "");
						intent.putExtra("title", officialDetail.getName());
						intent.putExtra("fee", officialDetail.getFee());
						intent.putExtra("curry", officialDetail.getCurrency());
						intent.putExtra("symbol", officialDetail.getSymbol());
						intent.putExtra("exchangeRate",
								officialDetail.getExchangeRate());
						// Seats left: a participantsNum of 20 and a joinNum of 12 pass 8 to the
						// sign-up screen.
						intent.putExtra("peopleNum", officialDetail
								.getParticipantsNum()
								- officialDetail.getJoinNum());
						context.startActivity(intent);
					}
				} else if (2 == officialDetail.getState()) {
					AbToastUtil.showCustomerToast(context,
							this.getResources().getString( R.string.find_registration_close));
				} else if (3 == officialDetail.getState()) {
					AbToastUtil.showCustomerToast(context,
							this.getResources().getString(R.string.find_event_progress));
				} else if (4 == officialDetail.getState()) {
					AbToastUtil.showCustomerToast(context,
							this.getResources().getString(R.string.find_event_close));
				}
			} else if (3 == officialDetail.getMyState()) {
				AbToastUtil.showCustomerToast(context,
						this.getResources().getString(R.string.find_please_go_pay));
			} else if (0 == officialDetail.getMyState()) {
				if (1 == officialDetail.getState()) {
					if (officialDetail.getParticipantsNum() == officialDetail
							.getJoinNum()) {
						AbToastUtil.showCustomerToast(context,
								this.getResources().getString(R.string.find_is_full));
					} else {
						Intent intent = new Intent();
						intent.setClass(context,
								OfficialReleaseSignActivity.class);
						intent.putExtra("id", id + "");
						intent.putExtra("title", officialDetail.getName());
						intent.putExtra("fee", officialDetail.getFee());
						intent.putExtra("curry", officialDetail.getCurrency());
						intent.putExtra("symbol", officialDetail.getSymbol());
						intent.putExtra("exchangeRate",
								officialDetail.getExchangeRate());
						intent.putExtra("peopleNum", officialDetail
								.getParticipantsNum()
								- officialDetail.getJoinNum());
						context.startActivity(intent);
					}
				} else if (2 == officialDetail.getState()) {
					AbToastUtil.showCustomerToast(context,
							this.getResources().getString(R.string.find_registration_close));
				} else if (3 == officialDetail.getState()) {
					AbToastUtil.showCustomerToast(context,
							this.getResources().getString(R.string.find_event_progress));
				} else if (4 == officialDetail.getState()) {
					AbToastUtil.showCustomerToast(context,
							this.getResources().getString(R.string.find_event_close));
				}
			}
		} else if (view.getId() == R.id.id_frag_official_like) {
			// A like toggles locally first: the flag flips, the count moves by one, and then the
			// request is sent. Its reply is ignored, so the screen is never rolled back.
			officialDetail.setLike(!officialDetail.isLike());
			int count = officialDetail.getLikesNum();
			if (officialDetail.isLike()) {
				count++;
				AbAnimationUtil.playScafeAnimation2(img_like, 500);
			} else {
				count--;
				// Unliking with a count of 0 would give -1, so the count is clamped to 0.
				if (count == -1) {
					count = 0;
				}
			}
			tv_like.setText(count + "");
			officialDetail.setLikesNum(count);
			thumbUp();
		} else if (view.getId() == R.id.id_frag_official_collection) {

			// Saving only ever adds. An event that is already saved just shows a toast; otherwise
			// the flag, icon and count are set before the request goes out.
			if (officialDetail.isCollection()) {
				img_collection.setImageResource(R.drawable.ic_collection);
				AbToastUtil.showCustomerToast(context,
						this.getResources().getString(R.string.find_saved));
			} else {
				img_collection.setImageResource(R.drawable.ic_collection);
				officialDetail.setCollection(!officialDetail.isCollection());
				int counts = officialDetail.getCollectionNum();
				counts++;

				AbAnimationUtil.playScafeAnimation2(img_collection, 500);
				tv_collection.setText(counts + "");
				officialDetail.setCollectionNum(counts);
				Collection();
			}
		} else if (view.getId() == R.id.id_all_people) {
			// With no attendees the tap only keeps the button enabled; the attendee screen opens
			// only when the list has entries.
			if (officialDetail.getAttendeeUser() == null || officialDetail.getAttendeeUser().size() == 0) {
				id_all_people.setEnabled(true);
			} else {
				if (officialDetail != null) {
					Intent intent = new Intent();
					intent.setClass(context, OfficialAllParamActivity.class);
					intent.putExtra("id", id);
					context.startActivity(intent);
				}
			}
		} else if (view.getId() == R.id.ic_bt_fenxiang) {
            FollowDynamic(view);
		} else if (view.getId() == R.id.id_img_back) {
			// Back closes the host activity with a slide-out exit animation and no enter
			// animation.
			getActivity().finish();
			getActivity().overridePendingTransition(0,
					R.anim.base_slide_right_out);
		}
	}

	/**
	 * Shows the share popup anchored to the tapped view at full screen width, then injects this
	 * fragment into the popup's view so the OnShareClick annotations bind to its buttons.
	 * Injection has to come after inflation, or those taps are not wired.
	 */
	private void FollowDynamic(View view) {
		View viewshare = getActivity().getLayoutInflater().inflate(
                R.layout.pop_win_find_share, null);
		 pop_share = AbDialogUtil.showPopWindow2(context,
				view, viewshare, ScreenUtils.getScreenWidth(context));
		 ViewUtils.inject(this, viewshare);
	}
	/**
	 * Dismisses the popup, then maps the wechat, moment and email buttons to ShareSDK platform
	 * names; the linkfriends and q buttons only close the popup.
	 */
	@OnClick({ R.id.id_share_wechat, R.id.id_share_moment, R.id.id_share_email,
			R.id.id_share_linkfriends, R.id.id_share_q})
	public void OnShareClick(View view){
		if(pop_share!=null&&pop_share.isShowing()){
			pop_share.dismiss();
		}
		if(view.getId()==R.id.id_share_wechat){
			shareToOther(Wechat.NAME);
		}else if(view.getId()==R.id.id_share_moment){
			shareToOther(WechatMoments.NAME);
		}else if(view.getId()==R.id.id_share_email){
			shareToOther(Email.NAME);
		}
	}

	// 分享到其他
	protected void shareToOther(String flag) {
		// The dialog guards against repeated taps: while it is showing, a new share returns at
		// once. The first call builds it through createLoadingDialog, and later calls show it
		// again.
		if (dialog == null) {
			dialog = createLoadingDialog(context,
					this.getResources().getString(R.string.shareing));
		} else if (dialog.isShowing()) {
			return;
		} else {
			dialog.show();
		}
		// Only the three known names produce a platform; any other flag leaves plat null, and
		// nothing is shared.
		ShareSDK.initSDK(getActivity());
		Platform plat = null;
		if (Wechat.NAME.equals(flag)) {
			plat = ShareSDK.getPlatform(getActivity(), Wechat.NAME);
		} else if (WechatMoments.NAME.equals(flag)) {
			plat = ShareSDK.getPlatform(getActivity(), WechatMoments.NAME);
		} else if (Email.NAME.equals(flag)) {
			plat = ShareSDK.getPlatform(getActivity(), Email.NAME);
		}
		if (plat != null) {
			// Results come back through onComplete, onError or onCancel on this fragment, which
			// hand them to mHandler.
			plat.setPlatformActionListener(this);
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(Platform.SHARE_TEXT);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			// The title joins fixed strings with the start time and court name, and the text is
			// the event name; officialDetail is loaded by then, since the popup can only open from
			// onClick after the load.
			String title = getResources().getString(R.string.share_title_Official)
					+ getResources().getString(R.string.share_title_zai)
					+ officialDetail.getStartTime()
					+ getResources().getString(R.string.share_title_at)
					+ officialDetail.getCourtName()
					+ getResources().getString(R.string.share_title_Official_detail);
			String content = officialDetail.getName();
			sp.setTitle(title);
			sp.setText(content);
			String url = "http://www.tennis-app.example/wangqiu/back/tenez/myOfficial?official.id="+id;
			sp.setUrl(url);
			// The image is the user's head photo: a relative path gets the site root prefixed, an
			// address starting with http is used as is, and an empty or null path falls back to
			// the bundled logo bitmap.
			String headPath = user.getHeadPhoto();
			if (!TextUtils.isEmpty(headPath)) {
				if (!headPath.startsWith("http")) {
					headPath = "http://www.tennis-app.example/wangqiu/" + headPath;
				}
				sp.setImageUrl(headPath);
			} else {
				sp.setImageData(BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_logo2));
			}

			plat.share(sp);
		}
	}

	/**
	 * Sends the save for this user and event; success and error are both ignored, so the local
	 * count set in onClick stands either way.
	 */
	private void Collection() {
		OfficailCollectionRequest request = new OfficailCollectionRequest(
				user.getId(), id);
		request.start(context,
				new APIResponseHandler<OfficialCollectionResponse>() {
					@Override
					public void handleResponse(OfficialCollectionResponse response) {
					}

					@Override
					public void handleError(String errorCode, String errorMessage) {
					}
				});

	}

	/**
	 * Sends only the user and event ids, not the new like flag; both callbacks are empty, so the
	 * local toggle in onClick is never corrected.
	 */
	private void thumbUp() {
		OfficialLikeRequest request = new OfficialLikeRequest(user.getId(), id);
		request.start(context, new APIResponseHandler<OfficialLikeResponse>() {
			@Override
			public void handleResponse(OfficialLikeResponse response) {

			}

			@Override
			public void handleError(String errorCode, String errorMessage) {

			}
		});
	}

	/**
	 * Renders officialDetail into the views after each successful load. Numeric counts are turned
	 * into strings before parseEmpty, so they never reach its empty case.
	 */
	protected void fillData() {
		if (officialDetail.isCollection()) {
			img_collection.setImageResource(R.drawable.ic_collection);
		} else {
			img_collection.setImageResource(R.drawable.ic_unselect);
		}
		if (officialDetail.getPicture() != null) {
			Utils.setHeadPhoto(ImageLoader.getInstance(), id_official_bg_img,
					officialDetail.getPicture());
		}
		tv_collection
				.setText(AbStrUtil.parseEmpty(officialDetail.getCollectionNum()
						+ ""));
		tv_like.setText(AbStrUtil.parseEmpty(officialDetail.getLikesNum() + ""));
		tv_talk.setText(AbStrUtil
				.parseEmpty(officialDetail.getCommentsNum() + ""));
		tv_title.setText(AbStrUtil.parseEmpty(officialDetail.getName()));
		tv_address.setText(AbStrUtil.parseEmpty(officialDetail.getAddress()));
		tv_startTime.setText(AbStrUtil.parseEmpty(officialDetail.getStartTime()));
		tv_stopTime.setText(AbStrUtil.parseEmpty(officialDetail.getDeadline()));
		tv_endTime.setText(AbStrUtil.parseEmpty(officialDetail.getEndTime()));
		tv_courtName.setText(AbStrUtil.parseEmpty(officialDetail.getCourtName()));
		tv_people.setText(AbStrUtil.parseEmpty(officialDetail.getJoinNum() + "/"
				+ officialDetail.getParticipantsNum()));
		// The fee text concatenates fee, currency and symbol: 100, CNY and ¥ give "100CNY(¥)".
		tv_fee.setText(AbStrUtil.parseEmpty(officialDetail.getFee()
				+ officialDetail.getCurrency() + "(" + officialDetail.getSymbol()
				+ ")"));
		tv_condition.setText(AbStrUtil.parseEmpty(officialDetail.getCondition()));
		tv_host.setText(AbStrUtil.parseEmpty(officialDetail.getHost()));
		tv_undertake.setText(AbStrUtil.parseEmpty(officialDetail.getOrganizer()));
		tv_jonit.setText(AbStrUtil.parseEmpty(officialDetail.getCoorganizer()));
		tv_zhidao.setText(AbStrUtil.parseEmpty(officialDetail.getDirector()));
		tv_zanzhu.setText(AbStrUtil.parseEmpty(officialDetail.getSponsor()));
		tv_guanming
				.setText(AbStrUtil.parseEmpty(officialDetail.getTitleSponsor()));
		tv_ball.setText(AbStrUtil.parseEmpty(officialDetail.getBallBrand()));
		tv_content.setText(AbStrUtil.parseEmpty(officialDetail.getContent()));
		tv_know.setText(AbStrUtil.parseEmpty(officialDetail.getRules()));
		tv_rule.setText(AbStrUtil.parseEmpty(officialDetail.getNotice()));
		tv_jiangli.setText(AbStrUtil.parseEmpty(officialDetail.getPrize()));
		tv_other.setText(AbStrUtil.parseEmpty(officialDetail.getOthers()));
		// Status text follows the same myState-then-state order as the sign-up tap. Every case
		// except myState 2 and open registration greys the sign button, and nothing here sets it
		// back.
		if ((1 == officialDetail.getMyState()) && (4 == officialDetail.getState())) {
			tv_state.setText(this.getResources().getString(R.string.event_past));
			bt_sign.setBackgroundResource(R.drawable.button_selector_gracy);
		} else if (1 == officialDetail.getMyState()) {
			tv_state.setText(this.getResources().getString(R.string.find_paid));
			bt_sign.setBackgroundResource(R.drawable.button_selector_gracy);
		} else if (2 == officialDetail.getMyState()) {
			tv_state.setText(this.getResources().getString(R.string.find_cancel_registration));
		} else if (3 == officialDetail.getMyState()) {
			tv_state.setText(this.getResources().getString(R.string.find_unpaid));
			bt_sign.setBackgroundResource(R.drawable.button_selector_gracy);
		} else if (0 == officialDetail.getMyState()) {
			if (1 == officialDetail.getState()) {
				tv_state.setText(this.getResources().getString(R.string.find_registration_open));
			} else if (2 == officialDetail.getState()) {
				tv_state.setText(this.getResources().getString(R.string.find_registration_close));
				bt_sign.setBackgroundResource(R.drawable.button_selector_gracy);
			} else if (3 == officialDetail.getState()) {
				tv_state.setText(this.getResources().getString(R.string.find_in_progress));
				bt_sign.setBackgroundResource(R.drawable.button_selector_gracy);
			} else if (4 == officialDetail.getState()) {
				tv_state.setText(this.getResources().getString(R.string.find_in_past));
				bt_sign.setBackgroundResource(R.drawable.button_selector_gracy);
			}
		}
		// The header shows joined over capacity, e.g. "12/20".
		id_tv_par.setText(officialDetail.getJoinNum() + "/"
				+ officialDetail.getParticipantsNum());
		// The attendee adapter is rebuilt on each load; when the list is null, any earlier adapter
		// stays in place.
		if (officialDetail.getAttendeeUser() != null) {
			adapter = new ParametersOfficialAdapter(context, officialDetail
					.getAttendeeUser(),
					R.layout.item_my_tennis_detail_people_layout, null);
			id_lv_parameters.setAdapter(adapter);
		}
		// showLocation runs on the UI thread, which the map and the toast need. Any exception inside it
		// is caught and dropped, so a failure there leaves the map where it was.
		showLocation();
	}

	/**
	 * Centres the map on the event and marks it, doing nothing when the fragment is detached. A
	 * zero longitude or latitude counts as having no position and shows a toast instead. Any
	 * exception thrown inside is swallowed.
	 */
	private void showLocation() {
		FragmentActivity activity = OfficialReleaseDetailFragment.this
				.getActivity();
		try {
			if (activity != null) {
				double longitude = officialDetail.getLongitude();
				double latitude = officialDetail.getLatitude();
				if (longitude != 0.0 && latitude != 0.0) {
					LatLng ll = new LatLng(latitude, longitude);
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
					llA = new LatLng(longitude, latitude);
					ImageView btnInfowindow1 = new ImageView(context);
					btnInfowindow1
							.setImageResource(R.drawable.ic_msg_ball_small);
					// The marker is an info window built from a small ball image at the event
					// position; its click listener does nothing.
					mInfoWindow = new InfoWindow(
							BitmapDescriptorFactory.fromView(btnInfowindow1),
							ll, -47, new InfoWindow.OnInfoWindowClickListener() {
								public void onInfoWindowClick() {
								}
							});
					mBaiduMap.showInfoWindow(mInfoWindow);
					// Any tap on the map other than a POI opens NavigationActivity with the
					// event's coordinates, address and type "ease". The longitude key is spelled
					// "longtude", and the receiver must read that exact key.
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
									officialDetail.getLongitude());
							intent.putExtra("latitude",
									officialDetail.getLatitude());
							intent.putExtra("address",
									officialDetail.getAddress());
							intent.putExtra("type", "ease");
							startActivity(intent);
						}
					});

				} else {
					AbToastUtil.showCustomerToast(context,
							this.getResources().getString(R.string.find_location_failed));
				}
			}
		} catch (Exception e) {

		}

	}

	@Override
	public void onDestroy() {
		// Destroys the map before super and clears the field, then stops ShareSDK for the
		// activity.
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		mMapView = null;
		super.onDestroy();
		ShareSDK.stopSDK(getActivity());
	}

	@Override
	public void onPause() {
		// Pauses the map before super, the reverse of the order used in onResume.
		mMapView.onPause();
		super.onPause();
	}

	/**
	 * Cancel, complete and error each post only their code; the Platform and other arguments are
	 * not used.
	 */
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
	 * Built with the default constructor, so it handles messages on the looper of the thread that
	 * created the fragment. Every branch dismisses the dialog; only success also reports the share
	 * and shows the success toast.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SHARE_SUCCESS) {
				locationSharePost();
				AbToastUtil.showToast(getActivity(), context.getResources().getString(R.string.share_success));
				dialog.dismiss();
			} else if (msg.what == SHARE_FAIL) {
				AbToastUtil.showToast(getActivity(), context.getResources().getString(R.string.share_failed));
				dialog.dismiss();
			} else if (msg.what == SHARE_CANCLE) {
				dialog.dismiss();
			}
		}
	};
	// 向服务器上报分享记录
	private void locationSharePost() {
		// id must be numeric, or parseLong throws NumberFormatException here. The report passes
		// the type code "3" and ignores the reply.
		long ids = Long.parseLong(id);
		ShareRquest request = new ShareRquest(user.getId(), "3", ids);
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
