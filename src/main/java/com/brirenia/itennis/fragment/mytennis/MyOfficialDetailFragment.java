/*
 * Shows one official event the signed-in user has registered for, along with that user's order for
 * it, and lets them comment, like, save, pay, cancel, view attendees, open navigation and share.
 * On each resume it fires two independent requests. The detail response stores officialDetail and
 * fills the event views through fillData, which also places the venue marker on the Baidu map. The
 * order response fills the order panel and reveals the content. Clicks read the shared
 * officialDetail and order fields to start other activities or requests, and ShareSDK results come
 * back through the listener callbacks into mHandler.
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
import com.brirenia.itennis.activity.set.PayMethodActivity;
import com.brirenia.itennis.adapter.ParametersOfficialAdapter;
import com.brirenia.itennis.api.request.find.OfficailCollectionRequest;
import com.brirenia.itennis.api.request.find.OfficialDetailRequest;
import com.brirenia.itennis.api.request.find.OfficialLikeRequest;
import com.brirenia.itennis.api.request.mytennis.CancelRegistRequest;
import com.brirenia.itennis.api.request.mytennis.OfficialOrderRequest;
import com.brirenia.itennis.api.request.mytennis.ShareRquest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.find.OfficialCollectionResponse;
import com.brirenia.itennis.api.response.find.OfficialDetailResponse;
import com.brirenia.itennis.api.response.find.OfficialLikeResponse;
import com.brirenia.itennis.api.response.mytennis.CancelRegistResponse;
import com.brirenia.itennis.api.response.mytennis.ShareResponse;
import com.brirenia.itennis.api.response.mytennis.TennisOrderResponse;
import com.brirenia.itennis.bean.OfficialReleaseDetail;
import com.brirenia.itennis.bean.TennisAndOffOrder;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.util.Utils;
import com.brirenia.itennis.widget.percent.PercentLinearLayout;
import com.brirenia.itennis.widget.percent.PercentRelativeLayout;

import java.util.HashMap;

@SuppressWarnings("deprecation")
public class MyOfficialDetailFragment extends BaseFragment implements PlatformActionListener  {
	@ViewInject(R.id.id_official_comment)
	private PercentRelativeLayout id_official_comment;
	@ViewInject(R.id.id_frag_order)
	private PercentLinearLayout id_frag_orde;
	@ViewInject(R.id.id_bmapView)
	private MapView mMapView;
	/**
	 * Venue marker drawn over the map; built and shown in showLocation once the detail has usable
	 * coordinates.
	 */
	private InfoWindow mInfoWindow;
	@ViewInject(R.id.id_frag_bt_myofficial_sign)
	private Button bt_sign;
	@ViewInject(R.id.id_frag_tv_like)
	private TextView tv_like;
	@ViewInject(R.id.id_frag_tv_talk)
	private TextView tv_talk;
	@ViewInject(R.id.id_frag_tv_collection)
	private TextView tv_collection;
	@ViewInject(R.id.id_frag_official_like)
	private ImageView img_like;
	@ViewInject(R.id.id_frag_official_talk)
	private ImageView img_talk;
	@ViewInject(R.id.id_img_back)
	private ImageView id_img_back;
	@ViewInject(R.id.id_frag_official_collection)
	private ImageView img_collection;
	@ViewInject(R.id.id_frag_official_scrolsl)
	private ScrollView id_frag_official_scrolsl;
	@ViewInject(R.id.id_all_people)
	private Button id_all_people;
	@ViewInject(R.id.id_tv_par)
	private TextView id_tv_par;
	@ViewInject(R.id.id_lv_parameters)
	private ListView id_lv_parameters;
	@ViewInject(R.id.id_frag_official_title)
	private TextView tv_title;
	@ViewInject(R.id.id_frag_official_address)
	private TextView tv_address;
	@ViewInject(R.id.id_frag_official_startTime)
	private TextView tv_startTime;
	@ViewInject(R.id.id_frag_official_stopTime)
	private TextView tv_stopTime;
	@ViewInject(R.id.id_frag_official_endTime)
	private TextView tv_endTime;
	@ViewInject(R.id.id_frag_official_courtName)
	private TextView tv_courtName;
	@ViewInject(R.id.id_frag_official_state)
	private TextView tv_state;
	@ViewInject(R.id.id_frag_official_people)
	private TextView tv_people;
	@ViewInject(R.id.id_frag_official_fee)
	private TextView tv_fee;
	@ViewInject(R.id.id_frag_official_conditions)
	private TextView tv_condition;
	@ViewInject(R.id.id_frag_official_host)
	private TextView tv_host;
	@ViewInject(R.id.id_frag_official_undertake)
	private TextView tv_undertake;
	@ViewInject(R.id.id_frag_official_Joint)
	private TextView tv_jonit;
	@ViewInject(R.id.id_frag_official_zhidao)
	private TextView tv_zhidao;
	@ViewInject(R.id.id_frag_official_zanzhu)
	private TextView tv_zanzhu;
	@ViewInject(R.id.id_frag_official_guanming)
	private TextView tv_guanming;
	@ViewInject(R.id.id_frag_official_ball)
	private TextView tv_ball;
	@ViewInject(R.id.id_frag_official_content)
	private TextView tv_content;
	@ViewInject(R.id.id_frag_official_know)
	private TextView tv_know;
	@ViewInject(R.id.id_frag_official_rule)
	private TextView tv_rule;
	@ViewInject(R.id.id_frag_official_jiangli)
	private TextView tv_jiangli;
	@ViewInject(R.id.id_frag_official_other)
	private TextView tv_other;
	@ViewInject(R.id.id_official_bg_img)
	private ImageView id_official_bg_img;
	@ViewInject(R.id.id_order_name)
	private TextView order_name;
	@ViewInject(R.id.id_order_phone)
	private TextView order_phone;
	@ViewInject(R.id.id_order_time)
	private TextView order_time;
	@ViewInject(R.id.id_order_people)
	private TextView order_people;
	@ViewInject(R.id.id_order_email)
	private TextView order_email;
	@ViewInject(R.id.id_order_note)
	private TextView order_note;
	@ViewInject(R.id.id_order_money)
	private TextView order_money;
	private ParametersOfficialAdapter adapter;
	/**
	 * Set only from an order response with status 200 and a non-null order; while null, tapping
	 * the pay button does nothing.
	 */
	private TennisAndOffOrder order;
	/**
	 * Loaded in initData; when null, onResume sends no request, so the content stays hidden.
	 */
	private User user;
	/**
	 * Event id read from the host activity's "officialId" extra; every request and outgoing intent
	 * carries it, and locationSharePost parses it as a long.
	 */
	private String id;
	private LatLng llA;
	private BaiduMap mBaiduMap;  
	private BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.ic_msg_ball_small);
	private OfficialReleaseDetail officialDetail;
	boolean isFirstLoc = true; // 是否首次定位
	
	/**
	 * Loading dialog created by the first share and reused by later shares; mHandler dismisses it
	 * on every share result.
	 */
	private Dialog dialog;
	private PopupWindow pop_share;
	/**
	 * Three message codes the share callbacks post to mHandler; handleMessage tells them apart
	 * only by comparing what against each one.
	 */
	private static final int SHARE_SUCCESS = 2147483646;
	private static final int SHARE_FAIL = 2147483645;
	private static final int SHARE_CANCLE = 2147483644;
	

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SHARE_SUCCESS) {
				
				// On success the share is reported to the server first, then the toast is shown
				// and the dialog closed.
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
	
	@Override
	protected View initView(LayoutInflater inflater) {
		// ViewUtils.inject binds every @ViewInject field and @OnClick method to this view, so
		// those fields stay null until it runs.
		View view=inflater.inflate(R.layout.frag_my_offcial_detail_layout, null);
		ViewUtils.inject(this, view);
		// Content stays hidden until the order request answers with any status or fails.
		setContentShown(false);
		return view;
	}

	@Override
	protected void initData() {
		user = UserDao.getInstance(context).getUser();
		this.id = getActivity().getIntent().getStringExtra("officialId");
		mBaiduMap = mMapView.getMap();
		mMapView.showZoomControls(false);
		// Sets a fixed zoom of 17 before any position is known; showLocation later only moves the
		// centre, so this zoom is kept.
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(17);  
        mBaiduMap.setMapStatus(u);  
		//图定义
		BitmapDescriptor bitmapDescriptor=BitmapDescriptorFactory.fromResource(R.drawable.ic_msg_ball);
		// Normal location mode, direction shown, with the large ball drawable as the my-location
		// icon.
		MyLocationConfiguration configuration=new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, bitmapDescriptor);
		mBaiduMap.setMyLocationConfigeration(configuration);
	}
	@Override
	public void onPause() {  
		// The Baidu MapView has to receive the host's pause and resume calls to stop and restart
		// its rendering.
		mMapView.onPause();  
	    super.onPause();  
	    }  
	 @Override  
	    public void onResume() {  
	        mMapView.onResume();
	    	super.onResume();
	      // Both requests run again on every resume, so coming back from the sign-up, pay, comment
	      // or attendee screens shows fresh state.
	      if(user!=null){
	    	getOfficialMsg();
	    	View chile_location = mMapView.getChildAt(1);//地图尚未加载该按钮时为空
            if ((chile_location != null)) {
            	chile_location.setVisibility(View.INVISIBLE);//隐藏默认加载的定位按钮
			}
	    	getOrderMsg();
	      }
	    }  
	 
	 private void getOfficialMsg(){
			OfficialDetailRequest request=new OfficialDetailRequest(user.getId(),id);
			request.start(context, new APIResponseHandler<OfficialDetailResponse>() {

		        @Override
		        public void handleResponse(OfficialDetailResponse response) {
		            // Requires an attached fragment, status 200 and a non-null detail; otherwise,
		            // and on any error, officialDetail keeps its previous value (null on first
		            // load), so onClick ignores every tap except back.
		            if (getActivity() != null&&response.getStatus()==200&&response.getOfficialDetail()!=null) {
		            	officialDetail=response.getOfficialDetail();
		            	fillData();
		            }
		        }
		        @Override
		        public void handleError(String errorCode, String errorMessage) {
		        
		        }
		    });
		}

	 private void getOrderMsg(){
		 OfficialOrderRequest request=new OfficialOrderRequest(user.getId(), id);
		 request.start(context, new APIResponseHandler<TennisOrderResponse>() {

			@Override
			public void handleResponse(TennisOrderResponse response) {
				if(getActivity()!=null){
					setContentShown(true);
					// Only a 200 response with an order fills the panel; 203 removes the panel,
					// and any other status leaves it as it is.
					if(response.getStatus()==200){
						if(response.getOrder()!=null){
						   order=response.getOrder();
						   fillOrderData();
						}
					}else if(response.getStatus()==203){
						id_frag_orde.setVisibility(View.GONE);
					}
				}
			}
			@Override
			public void handleError(String errorCode, String errorMessage) {
				if(getActivity()!=null){
					setContentShown(true);
				}
			}
		});
	 }
	 
	 /**
	  * Every branch except back reads officialDetail (share through its popup), which is only set
	  * once a detail response with status 200 and a non-null body has arrived; until then only
	  * back works.
	  */
	 @OnClick({R.id.id_official_comment,R.id.id_frag_bt_myofficial_sign,R.id.id_frag_official_like,R.id.id_frag_official_collection,R.id.id_all_people,R.id.id_img_back,R.id.id_myOfficial_share})
	public void onClick(View view) {
		if(officialDetail==null && view.getId()!=R.id.id_img_back){
			return;
		}
		if(view.getId()==R.id.id_official_comment){
			Intent intent=new Intent();
			intent.setClass(context, OfficialReleaseCommentActivity.class);
			intent.putExtra("id", id+"");
			intent.putExtra("num", officialDetail.getCommentsNum()+"");
			context.startActivity(intent);
		}else if (view.getId() == R.id.id_frag_bt_myofficial_sign) {
			// This test must come before the plain myState 1 test, or a registered user of a
			// finished event would be offered cancellation; the same order of cases appears in
			// fillData.
			if(1==officialDetail.getMyState()&&4==officialDetail.getState()){
				AbToastUtil.showCustomerToast(context, getResources().getString(R.string.participate_competition));
			}else if(1==officialDetail.getMyState()){
				cancelSign();
			}else if(2==officialDetail.getMyState()){
	    		AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_join_again));
			}else if(3==officialDetail.getMyState()){
				// Payment needs open registration (state 1) and a loaded order; if the order
				// request has not answered or returned no order, the tap does nothing.
				if(1 == officialDetail.getState() && order != null){
			    	Intent intent=new Intent();
			    	intent.setClass(context, PayMethodActivity.class);
			    	intent.putExtra("orderNo",order.getOrdeNo());
			    	// The amount sent is fee times exchangeRate turned into text, for example a
			    	// fee of 200 at a rate of 0.5 passes the product 100 as a string.
			    	intent.putExtra("money",(order.getFee()*order.getExchangeRate())+"");
			    	intent.putExtra("symbol", order.getSymbol());
			    	context.startActivity(intent);
				 }else if(2 == officialDetail.getState()){
					  AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_registration_close));
				 }else if(3 == officialDetail.getState()){
					  AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_event_progress));
				 }else if(4 == officialDetail.getState()){
					  AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_event_close));
				 }
			}else if(0==officialDetail.getMyState()){
				if(1 == officialDetail.getState()){
                    Intent intent=new Intent();
			    	intent.setClass(context, OfficialReleaseSignActivity.class);
			    	intent.putExtra("id", id+"");
			    	intent.putExtra("title", officialDetail.getName());
			    	intent.putExtra("fee", officialDetail.getFee());
			    	intent.putExtra("curry", officialDetail.getCurrency());
			    	// Remaining places are capacity minus joined, for example 32 participants and
			    	// 20 joined gives 12.
			    	intent.putExtra("peopleNum", officialDetail.getParticipantsNum()-officialDetail.getJoinNum());
			    	context.startActivity(intent);
				}else if(2 == officialDetail.getState()){
					AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_registration_close));
				}else if(3 == officialDetail.getState()){
					 AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_event_progress));
				}else if(4 == officialDetail.getState()){
					AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_event_close));
				}
			}
		} else if (view.getId() ==  R.id.id_frag_official_like) {
			// The flag is toggled first, so the branch below reads the new state; the count
			// changes locally and thumbUp is sent without waiting, and the next detail load
			// overwrites both.
			officialDetail.setLike(officialDetail.isLike()?false:true);
			int like=officialDetail.getLikesNum();
			if(officialDetail.isLike()){
				 like++;
				 AbAnimationUtil.playScafeAnimation2(img_like, 500);
			}else{
				 // Unliking a count of 0 gives -1, which is clamped back to 0.
				 if(--like==-1){
					 like=0;
				 }
			}
			tv_like.setText(""+like);
			officialDetail.setLikesNum(like);
			thumbUp();
			
		}else if(view.getId()==R.id.id_frag_official_collection) {
			// Saving only adds: an event already saved shows a toast and sends nothing. Otherwise
			// isCollection is false here, so the toggle sets it true, a count of 3 becomes 4, and
			// Collection is sent.
			if(officialDetail.isCollection()){
				img_collection.setImageResource(R.drawable.ic_collection);
				AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_saved));
			}else{
			img_collection.setImageResource(R.drawable.ic_collection);
			officialDetail.setCollection(officialDetail.isCollection()?false:true);
			int like=officialDetail.getCollectionNum();
			 like++;
			 AbAnimationUtil.playScafeAnimation2(img_collection, 500);
			tv_collection.setText(""+like);
			officialDetail.setCollectionNum(like);
			Collection();
			}
		}else if(view.getId()==R.id.id_all_people){
					// With no attendees the tap opens nothing; otherwise the full attendee list
					// opens for this event id.
					if(officialDetail.getAttendeeUser()==null || officialDetail.getAttendeeUser().size()==0){
						id_all_people.setEnabled(true);
					}else{
						if(officialDetail!=null){
						Intent intent=new Intent();
						intent.setClass(context, OfficialAllParamActivity.class);
						intent.putExtra("id", id);
						context.startActivity(intent);
						}
					}
		}else if(view.getId() == R.id.id_img_back){
			getActivity().finish();
			// Closes the host activity with no enter animation and a slide-right exit.
			getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
		}else if(view.getId() == R.id.id_myOfficial_share){
			FollowDynamic(view);
		}
	}

	//动态分享
			private void FollowDynamic(View v) {
				// Inflates a new share popup on each tap and shows it anchored at the tapped view,
				// at full screen width.
				View viewshare =getActivity().getLayoutInflater().inflate(R.layout.pop_win_find_share, null);
				pop_share = AbDialogUtil.showPopWindow2(context, v, viewshare, ScreenUtils.getScreenWidth(context));
				// Injecting this fragment into the popup view binds its buttons to OnShareClick.
				ViewUtils.inject(this, viewshare);
				
			}
			@OnClick({R.id.id_share_wechat,R.id.id_share_moment,R.id.id_share_messaging,R.id.id_share_friends,R.id.id_share_email})
			public void OnShareClick(View view) {
				// The popup is closed before sharing so it does not stay over the loading dialog.
				if (pop_share != null && pop_share.isShowing()) {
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
				// While the dialog is showing, a further share returns at once, so only one share
				// is in progress at a time; the dialog is created on the first share and shown
				// again on later ones.
				if (dialog == null) {
					dialog = createLoadingDialog(context, getResources().getString(R.string.shareing));
				} else if (dialog.isShowing()) {
					return;
				} else {
					dialog.show();
				}
				ShareSDK.initSDK(getActivity());
				Platform plat = null;
				if (Wechat.NAME.equals(flag)) {
					plat = ShareSDK.getPlatform(getActivity(), Wechat.NAME);
				} else if (WechatMoments.NAME.equals(flag)) {
					plat = ShareSDK.getPlatform(getActivity(), WechatMoments.NAME);
				} else if (Email.NAME.equals(flag)) {
					plat = ShareSDK.getPlatform(getActivity(), Email.NAME);
				} 

				// Any flag other than the three platform names leaves plat null, and nothing is
				// shared.
				if (plat != null) {
					plat.setPlatformActionListener(this);
					Platform.ShareParams sp = new Platform.ShareParams();
					sp.setShareType(1);
					sp.setShareType(4);
					// The title joins resource strings with the event start time and court name;
					// the body text is the event name.
					String title=new StringBuilder(getResources().getString(R.string.share_title_Official))
			        .append(getResources().getString(R.string.share_title_zai))
			        .append(officialDetail.getStartTime())
			        .append(getResources().getString(R.string.share_title_at))
			        .append(officialDetail.getCourtName()).append(getResources().getString(R.string.share_title_Official_detail)).toString();
					String content=officialDetail.getName();
					sp.setTitle(title);
					sp.setText(content);
					sp.setUrl("http://www.sportsapp.example/wangqiu/back/tenez/myOfficial?official.id="+id);
					// Uses the user's head photo as the share image, prefixing relative paths with
					// the site base and keeping paths that start with "http"; an empty path sends
					// the bundled logo as a bitmap instead.
					String headPath=user.getHeadPhoto();
					if(!TextUtils.isEmpty(headPath)){
				    	if(!headPath.startsWith("http")){
				    		headPath="http://www.sportsapp.example/wangqiu/"+headPath;
				    	}
				    	sp.setImageUrl(headPath);
				    }else{
				         sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo2));
				        }
					// The result arrives through onComplete, onError or onCancel, because this
					// fragment was set as the platform listener.
					plat.share(sp);
				}
			}

	private void cancelSign(){
		// Asks for confirmation first; only the confirm button sends the cancel request.
		showWarningDialog2("",getResources().getString(R.string.whether_cancel_registration), getResources().getString(R.string.confirm), new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				// The "official" argument tells the server which kind of registration is being
				// cancelled.
				CancelRegistRequest request=new CancelRegistRequest(user.getId(), "official", id);
    			request.start(context, new APIResponseHandler<CancelRegistResponse>() {

    				@Override
    				public void handleResponse(CancelRegistResponse response) {
    					if(getActivity()!=null){
    						// Statuses 200 and 204 both close the host activity, each with its own
    						// toast; any other status or an error keeps the screen open and shows
    						// the failure toast.
    						if(response.getStatus() == 200){
    							AbToastUtil.showCustomerToast(context, getResources().getString(R.string.cancel_success));
    							getActivity().finish();
    						}else if(response.getStatus() == 204){
    							AbToastUtil.showCustomerToast(context, getResources().getString(R.string.on_the_day_cancel_event));
    							getActivity().finish();
    						}else{
    							AbToastUtil.showCustomerToast(context, getResources().getString(R.string.cancel_failed));
    						}
    					}
    				}

    				@Override
    				public void handleError(String errorCode, String errorMessage) {
    					if(getActivity()!=null){
    						AbToastUtil.showCustomerToast(context, getResources().getString(R.string.cancel_failed));
    					}
    				}
    			});
				// The dialog closes as soon as the request starts, not when it answers.
				sweetAlertDialog.dismiss();
			}
		},getResources().getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
				}
		});
	}
	
	/**
	 * Sends the save with nothing done on success or error; the on-screen count was already
	 * updated by onClick.
	 */
	private void Collection(){
		OfficailCollectionRequest request=new OfficailCollectionRequest(user.getId(),id);
		request.start(context, new APIResponseHandler<OfficialCollectionResponse>() {

			@Override
			public void handleResponse(OfficialCollectionResponse response) {
			
			
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
			
			
			}
		});
	}
	
    /**
     * Sent on every like tap, liking and unliking alike; the response and errors are ignored, so
     * only the next detail load brings the server's count back.
     */
    private void thumbUp(){
    	OfficialLikeRequest request=new OfficialLikeRequest(user.getId(),id);
    	request.start(context, new APIResponseHandler<OfficialLikeResponse>() {

			@Override
			public void handleResponse(OfficialLikeResponse response) {


			}

			@Override
			public void handleError(String errorCode, String errorMessage) {


			}
		});
    	
    }
	
	protected void fillOrderData() {
		// Called only after a 200 order response with a non-null order; each value passes through
		// AbStrUtil.parseEmpty before display.
		order_time.setText(AbStrUtil.parseEmpty(order.getCreateTime()));
		order_name.setText(AbStrUtil.parseEmpty(order.getName()));
		order_phone.setText(AbStrUtil.parseEmpty(order.getMobile()));
		order_email.setText(AbStrUtil.parseEmpty(order.getEmail()));
		// Shows the number of fellow players followed by a resource suffix about not including the
		// user.
		order_people.setText(AbStrUtil.parseEmpty(new StringBuilder(order.getFellowNom()+"").append(getResources().getString(R.string.activity_join_not_include_yours)).toString()));
		order_note.setText(AbStrUtil.parseEmpty(order.getRemark()));
		// Money reads as the fee, a space, the abbreviation, and the symbol in parentheses.
		order_money.setText(AbStrUtil.parseEmpty(order.getFee()+" "+order.getAbbreviate()+"("+order.getSymbol()+")"));		
	}

	@SuppressWarnings("deprecation")
	protected void fillData() {
		 if(officialDetail.isCollection()){
			 img_collection.setImageResource(R.drawable.ic_collection);
	    }else{
	    	img_collection.setImageResource(R.drawable.ic_unselect);
	    }
		if(officialDetail.getPicture()!=null){
			   Utils.setHeadPhoto(ImageLoader.getInstance(), id_official_bg_img, officialDetail.getPicture());
		}
		
		// Counts are joined with "" to make strings for the text views.
		tv_collection.setText(AbStrUtil.parseEmpty(officialDetail.getCollectionNum()+ ""));
		tv_like.setText(AbStrUtil.parseEmpty(officialDetail.getLikesNum()+""));
		tv_talk.setText(AbStrUtil.parseEmpty(officialDetail.getCommentsNum()+""));
		tv_title.setText(AbStrUtil.parseEmpty(officialDetail.getName()));
		tv_address.setText(AbStrUtil.parseEmpty(officialDetail.getAddress()));
		tv_startTime.setText(AbStrUtil.parseEmpty(officialDetail.getStartTime()));
		tv_stopTime.setText(AbStrUtil.parseEmpty(officialDetail.getDeadline()));
		tv_endTime.setText(AbStrUtil.parseEmpty(officialDetail.getEndTime()));
		tv_courtName.setText(AbStrUtil.parseEmpty(officialDetail.getCourtName()));
		tv_people.setText(AbStrUtil.parseEmpty(officialDetail.getJoinNum()+"/"+officialDetail.getParticipantsNum()));
		// The currency comes first and the fee follows with no separator.
		tv_fee.setText(AbStrUtil.parseEmpty(officialDetail.getCurrency()+officialDetail.getFee()));
		tv_condition.setText(AbStrUtil.parseEmpty(officialDetail.getCondition()));
		tv_host.setText(AbStrUtil.parseEmpty(officialDetail.getHost()));
		tv_undertake.setText(AbStrUtil.parseEmpty(officialDetail.getOrganizer()));
		tv_jonit.setText(AbStrUtil.parseEmpty(officialDetail.getCoorganizer()));
		tv_zhidao.setText(AbStrUtil.parseEmpty(officialDetail.getDirector()));
		tv_zanzhu.setText(AbStrUtil.parseEmpty(officialDetail.getSponsor()));
		tv_guanming.setText(AbStrUtil.parseEmpty(officialDetail.getTitleSponsor()));
		tv_ball.setText(AbStrUtil.parseEmpty(officialDetail.getBallBrand()));
		tv_content.setText(AbStrUtil.parseEmpty(officialDetail.getContent()));
		tv_know.setText(AbStrUtil.parseEmpty(officialDetail.getRules()));
		tv_rule.setText(AbStrUtil.parseEmpty(officialDetail.getNotice()));
		tv_jiangli.setText(AbStrUtil.parseEmpty(officialDetail.getPrize()));
		tv_other.setText(AbStrUtil.parseEmpty(officialDetail.getOthers()));
		// Same state table as onClick: myState 1 is paid (past when the state is 4), 2 cancelled,
		// 3 unpaid, and 0 depends on state 1 to 4. Closed states get the grey button background,
		// and any other combination leaves the text and button unchanged.
		if(1==officialDetail.getMyState()&&4==officialDetail.getState()){
	    	tv_state.setText(getResources().getString(R.string.event_past));
			  bt_sign.setBackgroundResource(R.drawable.button_selector_gracy);
		}else if(1==officialDetail.getMyState()){
	    	tv_state.setText(getResources().getString(R.string.find_paid));
	    	bt_sign.setText(getResources().getString(R.string.find_cancel_event));
	    }else if(2==officialDetail.getMyState()){
	    	tv_state.setText(getResources().getString(R.string.find_cancel_registration));
	    }else if(3==officialDetail.getMyState()){
	    	tv_state.setText(getResources().getString(R.string.find_unpaid));
	    	bt_sign.setText(getResources().getString(R.string.find_pay));
	    }else if(officialDetail.getMyState()==0){
			if(1 == officialDetail.getState()){
		    	tv_state.setText(getResources().getString(R.string.find_registration_open));
			 }else if(2 == officialDetail.getState()){
				 tv_state.setText(getResources().getString(R.string.find_registration_close));
				 bt_sign.setBackgroundResource(R.drawable.button_selector_gracy);
			 }else if(3 == officialDetail.getState()){
				 tv_state.setText(getResources().getString(R.string.find_event_progress));
				 bt_sign.setBackgroundResource(R.drawable.button_selector_gracy);
			 }else if(4 == officialDetail.getState()){
				 tv_state.setText(getResources().getString(R.string.find_event_close));
				 bt_sign.setBackgroundResource(R.drawable.button_selector_gracy);
			 }
		}
		// Joined count over capacity, for example "20/32".
		id_tv_par.setText(officialDetail.getJoinNum()+"/"+officialDetail.getParticipantsNum());
		// A new adapter is set on each fill; a null attendee list keeps whatever adapter was set
		// before.
		if(officialDetail.getAttendeeUser()!=null){
           adapter=new ParametersOfficialAdapter(context, officialDetail.getAttendeeUser(), R.layout.item_my_tennis_detail_people_layout, null);
		   id_lv_parameters.setAdapter(adapter);
		}
		id_frag_official_scrolsl.smoothScrollTo(0, -500);
		
		// showLocation runs on the UI thread, which the map and the toast need. Any exception it
		// throws is swallowed, which leaves the map without a marker.
		showLocation();
		
        
	}
	
	  
    /**
     * Moves the map centre to the venue, shows the ball icon there as an InfoWindow, and makes any
     * tap on the map open navigation with the venue's coordinates and address.
     */
    private void showLocation() {  
    	FragmentActivity activity = getActivity();
    	try {
			if (activity != null) {
				double longtude = officialDetail.getLongitude();
				double latitude = officialDetail.getLatitude();
				// A coordinate of exactly 0 counts as missing; the toast is shown instead and no
				// marker or tap listener is added.
				if(longtude!=0&&latitude!=0){
			       LatLng ll1 =new LatLng(latitude, longtude);
			       MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll1);
					mBaiduMap.animateMapStatus(u);
					llA = new LatLng(longtude, latitude);
					//构建InfoWindow，在地图上标出场地位置
					ImageView button = new ImageView(context);
					button.setImageResource(R.drawable.ic_msg_ball_small);
					mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), ll1, -47,  
					        new InfoWindow.OnInfoWindowClickListener() {  
					        public void onInfoWindowClick() {  
					        }  
					    });
					mBaiduMap.showInfoWindow(mInfoWindow);
					// A POI tap returns false, while a tap anywhere else on the map starts
					// NavigationActivity.
					mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
						@Override
						public boolean onMapPoiClick(MapPoi arg0) {
							return false;
						}
						@Override
						public void onMapClick(LatLng arg0) {
							  Intent intent=new Intent(context, NavigationActivity.class);
							  intent.putExtra("longtude", officialDetail.getLongitude());
							  intent.putExtra("latitude", officialDetail.getLatitude());
							  intent.putExtra("address", officialDetail.getAddress());
							  intent.putExtra("type","ease");
							  startActivity(intent);
						}
					});	
				}else{
					AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_event_close));
				}
			}
		} catch (Exception e) {
		}
        
    }  
	
	
	@Override
	public void onDestroy() {
	    if (mMapView!=null) {
	    	// Releases the map's resources, and the field is then cleared before the fragment
	    	// finishes destroying.
	    	mMapView.onDestroy();
		}
	    mMapView=null;
		super.onDestroy();
		 // ShareSDK is stopped after the fragment's own teardown.
		 ShareSDK.stopSDK(getActivity());
	}
	
	//接口回调
		@Override
		public void onCancel(Platform arg0, int arg1) {
	     // Each share callback only posts its message code; all UI work happens in mHandler.
	     mHandler.sendEmptyMessage(SHARE_CANCLE);
		}
		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
		  mHandler.sendEmptyMessage(SHARE_SUCCESS);
		}
		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
		  mHandler.sendEmptyMessage(SHARE_FAIL);
		}
		
		/**
		 * 分享同步
		 */
		private void locationSharePost(){
			// id must be a decimal number, or Long.parseLong throws NumberFormatException; the
			// request carries share type "3", and its response and errors are ignored.
			long ids=Long.parseLong(id);
			ShareRquest request=new ShareRquest(user.getId(), "3", ids);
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
