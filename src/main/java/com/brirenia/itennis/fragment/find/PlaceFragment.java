/*
 * Shows a pageable, sortable list of tennis places for the current city, with an auto-rotating
 * banner above it. initData loads the user and the banners, and onResume resolves the city and
 * asks for page 1. Pull-to-refresh, load-more and the three sort buttons all change pageNo or the
 * showBy* fields and then call getPlaceMsg. getPlaceMsg posts the request, and its handler merges
 * the results into datas and calls fillData. mHandler is shared by the banner timer and by
 * LocationService, which posts the city back to it.
 */
package com.brirenia.itennis.fragment.find;

import ab.sweetdailog.SweetAlertDialog;
import ab.util.AbAppUtil;
import ab.util.AbCharacterParser;
import ab.util.AbIntentUtil;
import ab.util.AbSharedUtil;
import ab.util.AbStrUtil;
import ab.util.AbToastUtil;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.find.PlaceSearchActivity;
import com.brirenia.itennis.activity.find.PlcaeDetailActivity;
import com.brirenia.itennis.activity.find.SearchCityActivity;
import com.brirenia.itennis.adapter.JazzViewPagerAdapter;
import com.brirenia.itennis.adapter.PlaceAdapter;
import com.brirenia.itennis.api.request.find.BannerRequest;
import com.brirenia.itennis.api.request.find.GetPlaceRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.find.BannerResponse;
import com.brirenia.itennis.api.response.find.GetPlaceResponse;
import com.brirenia.itennis.bean.Banner;
import com.brirenia.itennis.bean.Place;
import com.brirenia.itennis.bean.TenezLocation;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.LocationDao;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.service.LocationService;
import com.brirenia.itennis.widget.jazzviewpager.JazzyViewPager;
import com.brirenia.itennis.widget.percent.PercentLinearLayout;
import com.brirenia.itennis.widget.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PlaceFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener{
	/**
	 * Banner category code passed to BannerRequest.
	 */
	private String type = "3";

	/**
	 * The list handed to PlaceAdapter; page 1 replaces its contents, and later pages are appended
	 * to it before the adapter is notified.
	 */
	private List<Place> datas;
	@ViewInject(R.id.lv_place)
	private ListView lv_place;
	private PlaceAdapter adapter;
	@ViewInject(R.id.id_place_search)
	private Button id_place_search;
	@ViewInject(R.id.sr_system_msg)
	private SwipyRefreshLayout sr_system_msg;

	@ViewInject(R.id.id_frag_place_core)
	private RadioButton rb_score;
	@ViewInject(R.id.id_frag_place_price)
	private RadioButton rb_price;
	@ViewInject(R.id.id_frag_place_distance)
	private RadioButton rb_distance;
	@ViewInject(R.id.id_place_city)
	private TextView id_place_city;
	private User user;
	@ViewInject(R.id.id_frag_place_scroll)
	private ScrollView id_frag_place_scroll;
	/**
	 * Only one of the three showBy fields is non-default at a time, because each sort click resets
	 * the other two to 2; all three are sent with every place request.
	 */
	private int showByScore = 2;// 评分展示方式；0：从低到高；1：从高到低;2:默认
	private int showByPrice = 2;// 价格展示；0：从低到高；1：从高到低;2:默认
	private int showByDistance = 2;// 距离展示；0：从近到远；1：从远到近;2:默认

	/**
	 * Direction toggles for each sort button; each keeps its state when another button is pressed.
	 */
	private boolean typeScroe = false;// 展示状态
	private boolean typePrice = false;
	private boolean typeDistance = false;
	/**
	 * City name sent with the place request; in English mode it may be rewritten in place by
	 * getPlaceMsg.
	 */
	private String citys;
	/**
	 * Current page, 1-based; load-more raises it before the request, and empty or failed later
	 * pages lower it again.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	protected static final int FILL_DATA_ADVICE = Integer.MAX_VALUE - 2;
	@ViewInject(R.id.index_product_images_indicator)
	private LinearLayout mIndicator;
	 @ViewInject(R.id.id_city)
	 private PercentLinearLayout id_city;
	private static final int MSG_CHANGE_PHOTO = Integer.MAX_VALUE - 1;
	@ViewInject(R.id.jv_banner)
	private JazzyViewPager jv_banner;
	private JazzViewPagerAdapter jazzViewPagerAdapter;
	private DbUtils dbUtils;
	private List<Banner> mBanners;

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_place_layout, null);
		ViewUtils.inject(this,view);
		setContentShown(false);
		// Opens the detail screen with the tapped place's id passed as a string extra under
		// "courtId"; position indexes datas directly.
		lv_place.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int courtId = datas.get(position).getId();
				Intent intent = new Intent();
				intent.setClass(context, PlcaeDetailActivity.class);
				intent.putExtra("courtId", courtId+"");
				context.startActivity(intent);
			}
		});
		sr_system_msg.setColorScheme(R.color.click, R.color.choice);
		sr_system_msg.setOnRefreshListener(this);
		return view;
	}

	@Override
	protected void initData() {
		// user must be non-null here, since getPlaceMsg reads user.getId() on every request.
		user = UserDao.getInstance(context).getUser();
		dbUtils = DbUtils.create(context);
		mBanners = new ArrayList<Banner>();
		initBannerDate();
		datas = new ArrayList<Place>();
		id_frag_place_scroll.smoothScrollTo(0, -500);
		// Starts with the score sort checked and score direction 1. typeScroe is still false, so
		// the first tap on score flips it to true and switches to 0.
		rb_score.setChecked(true);
		showByScore = 1;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume shows the spinner and reloads from page 1, so a city set in
		// LocationDao.choicedCity while away is picked up.
		sr_system_msg.setRefreshing(true);
		pageNo = 1;
		getCity();
		getPlaceMsg();
	}

	private void getCity() {
		// A city chosen by hand takes precedence over the located one.
		if(!TextUtils.isEmpty(LocationDao.choicedCity)){
			id_place_city.setText(LocationDao.choicedCity);
			citys = LocationDao.choicedCity;
		}else{
		TenezLocation location = LocationDao.getInstance(context)
				.getLocation();
		// The label defaults to the location-failed text and is overwritten only when the stored
		// location has a city.
		id_place_city.setText(getResources().getString(
				R.string.find_locationfailed));
		if (location != null && !TextUtils.isEmpty(location.getCity())) {
			id_place_city.setText(location.getCity());
			citys = location.getCity();
		} else {
			showWarningDialog2(getResources().getString(
					R.string.warn), getResources().getString(
					R.string.find_location_failed), getResources().getString(
					R.string.confirm), new SweetAlertDialog.OnSweetClickListener() {

				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					sweetAlertDialog.dismiss();
					Intent locIntent = new Intent(getActivity(),
							LocationService.class);
					// The handler is registered before the service starts so the service can post
					// its result to this fragment.
					LocationService.setHandler(mHandler);
					// A running service is stopped first so that startService begins a fresh
					// location run.
					if (AbAppUtil.isServiceRunning(getActivity(),
							"com.brirenia.itennis.service.LocationService")) {
						getActivity().stopService(locIntent);
					}
					getActivity().startService(locIntent);
				}
			}, getResources().getString(R.string.cancel),
					new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
						}
					});
		}}
	}

	private void getPlaceMsg() {
		String longitude = LocationDao.getInstance(context).getLocation()
				.getLongitude();
		String latitude = LocationDao.getInstance(context).getLocation()
				.getLautitude();
		String language = AbSharedUtil.getString(getActivity(), "language");
		// In English mode a Chinese city name is converted with the parser's getSelling and its
		// first letter is upper-cased, e.g. a result "abc" becomes "Abc". Because citys is
		// overwritten, later calls see a non-Chinese name and skip this step.
		if("en".equals(language)&&AbStrUtil.isChinese(citys)&&!TextUtils.isEmpty(citys)){
			citys =  AbCharacterParser.getInstance().getSelling(citys);
			citys = citys.substring(0, 1).toUpperCase()+citys.substring(1, citys.length());
		}
		
		GetPlaceRequest request = new GetPlaceRequest(user.getId(), pageNo,
				pageSize, longitude, latitude, showByScore, showByPrice,
				showByDistance, citys,language);
		request.start(context, new APIResponseHandler<GetPlaceResponse>() {

			@Override
			public void handleResponse(GetPlaceResponse response) {
				// Guards against the fragment being detached before the reply arrives.
				if (getActivity() != null) {
					if (sr_system_msg.isRefreshing()) {
						sr_system_msg.setRefreshing(false);
					}

					if (response.getStatus() == 200
							&& response.getDatas() != null) {
						List<Place> mData = response.getDatas();
						// Page 1 clears the old rows so a refresh or a new sort replaces the list
						// instead of extending it.
						if (pageNo == 1) {
							datas.clear();
						}
						if (mData != null && mData.size() > 0) {
							datas.addAll(mData);
							fillData();
						} else {
							// An empty page 1 still calls fillData so the list shows as empty. An
							// empty later page means there is nothing more, so pageNo is stepped
							// back and a toast says everything is loaded.
							if (pageNo == 1) {
								fillData();
							} else {
								pageNo--;
								AbToastUtil.showCustomerToast(context, getResources().getString(R.string.all_load));
							}
						}
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() != null) {
					if (sr_system_msg.isRefreshing()) {
						sr_system_msg.setRefreshing(false);
					}
				}
				// A failed load-more steps pageNo back so the same page is asked for next time.
				if (pageNo > 1) {
					pageNo--;
				}
			}
		});
	}

	protected void fillData() {
		// Row height is 15% of the screen height, e.g. 1920 px gives 288 px.
		int height = (int) (AbAppUtil.getDisplayMetrics(context).heightPixels * 0.15);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, height);

		// On page 1 a new adapter is bound, so a new sort or refresh starts from the top. The
		// check below then finds it non-null and only calls notifyDataSetChanged.
		if (pageNo == 1) {
			adapter = new PlaceAdapter(context, datas, R.layout.item_place_layout,lp);
			lv_place.setAdapter(adapter);
		}

		if (adapter == null) {
			adapter = new PlaceAdapter(context, datas, R.layout.item_place_layout,lp);
			lv_place.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	private void initBannerDate() {
		BannerRequest request = new BannerRequest(type);
		request.start(context, new APIResponseHandler<BannerResponse>() {

			@Override
			public void handleResponse(BannerResponse response) {
				if(getActivity()!=null){
					// The content view is revealed whether banners arrive or not, on both the
					// success and the error path.
					setContentShown(true);
					mBanners = response.getDatas();
					if(mBanners==null||mBanners.size()==0){
						
					}else{
						initBanner();
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if(getActivity()!=null){
					setContentShown(true);
					try {
						// fall back to banners cached in the local database
						mBanners = dbUtils.findAll(Selector.from(Banner.class).where("type", "=", "type_PLCAE"));
						if(mBanners==null||mBanners.size()==0){
							
						}else{
							initBanner();
						}
					} catch (DbException e) {
						
					}
				}
			}
		});
	}
	
	private void initBanner() {
		// Starts the 3-second rotation timer; from then on each MSG_CHANGE_PHOTO message schedules
		// the next one.
		jv_banner.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
		jv_banner.setCurrentItem(0);
		mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, 3000);
		// The adapter also listens for page changes and is given mIndicator along with the pager.
		jazzViewPagerAdapter = new JazzViewPagerAdapter(context, mBanners,jv_banner,mIndicator);
		jv_banner.setAdapter(jazzViewPagerAdapter);
		jv_banner.setOnPageChangeListener(jazzViewPagerAdapter);
		jazzViewPagerAdapter.setCallBack(new JazzViewPagerAdapter.IjazzViewPagerCallBack() {
			
			@Override
			public void onViewClick(Banner banner) {
				// A banner whose URL is missing or unparseable, or for which no activity can open
				// the view intent, is ignored.
				try {
					Uri uri = Uri.parse(banner.getUrl());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (getActivity() != null) {
				if (msg.what == MSG_CHANGE_PHOTO) {
					// Wraps from the last banner back to the first. With 3 banners, item 2 gives
					// index -1 and shows item 0, while item 0 gives index 0 and shows item 1.
					int index = (jv_banner.getCurrentItem() == mBanners.size() - 1) ? -1 : jv_banner
							.getCurrentItem();
					jv_banner.setCurrentItem(index + 1);
					mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, 3000);

				}else if(msg.what==2147483637){
					// city reported by LocationService
					if(TextUtils.isEmpty(LocationDao.choicedCity)){
					id_place_city.setText(AbStrUtil.parseEmpty(msg
							.obj.toString()));
					citys = AbStrUtil.parseEmpty(msg
							.obj.toString());
					}
				}
		
			}
		};
	};
	    @OnClick({
	    	R.id.id_place_search,
	    	R.id.activity_place_back,
	    	R.id.id_city,
	        })
	    public void onClick(View view) {
	    	// Dispatches the search, back and city buttons by view id.
	    	if(view.getId()==R.id.id_place_search){
	    		AbIntentUtil.startA(getActivity(), PlaceSearchActivity.class);
	    	}else if(view.getId()==R.id.activity_place_back){
	    		// Closes the host activity with a slide-right exit animation.
	    		getActivity().finish();
				getActivity().overridePendingTransition(0,R.anim.base_slide_right_out);
	    	}else if(view.getId()==R.id.id_city){
	    		AbIntentUtil.startA(getActivity(), SearchCityActivity.class);
	    	}
	    }
	    
	    @OnClick({
	    	R.id.id_frag_place_core,
	    	R.id.id_frag_place_price,
	    	R.id.id_frag_place_distance,
	        })
	    public void onClickSelcek(View view) {
	    	// Each button flips its own direction, shows a toast for the new order, resets the
	    	// other two sorts to 2 and reloads from page 1.
	    	if(view.getId()==R.id.id_frag_place_core){
	    		typeScroe = !typeScroe;
	    		if (typeScroe) {
	    			showByScore = 0;
	    			AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_from_lh));
	    		} else {
	    			showByScore = 1;
	    			AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_from_hl));
	    		}
	    		pageNo = 1;
	    		showByPrice = 2;
				showByDistance = 2;
	    		getPlaceMsg();
	    		
	    	}else if(view.getId()==R.id.id_frag_place_price){
	    		typePrice = !typePrice;
	    		if (typePrice) {
	    			showByPrice = 0;
	    			AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_low_high));
	    		} else {
	    			showByPrice = 1;
	    			AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_high_low));
	    		}
	    		pageNo = 1;
	    		showByScore = 2;
				showByDistance = 2;
	    		getPlaceMsg();
	    		
	    	}else if(view.getId()==R.id.id_frag_place_distance){
	    		typeDistance = !typeDistance;
	    		if (typeDistance) {
	    			showByDistance = 0;
	    			AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_dis_near_far));
	    		} else {
	    			showByDistance = 1;
	    			AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_dis_far_near));
	    		}
	    		pageNo = 1;
	    		showByScore = 2;
				showByPrice = 2;
	    		getPlaceMsg();
	    	}
	    }

		@Override
		public void onRefresh(int direction) {
			pageNo = 1;
			getPlaceMsg();
		}

		@Override
		public void onLoad(int direction) {
			// Asks for the next page; if it comes back empty or fails, getPlaceMsg's handlers step
			// pageNo back.
			pageNo++;
			getPlaceMsg();
		}
}
