/*
 * Shows a paged list of tennis invitations for one city, with a rotating banner on top and four
 * popup filters (area, day, time, status) that narrow the list. initData loads the banners,
 * resolves the city and fires the first list request. Each filter pick, pull-to-refresh or city
 * change resets pageNo to 1 and calls doPost again, while load-more raises pageNo. The filter
 * strings, row positions, citys and pageNo are shared fields that doPost reads when it builds the
 * request, so they must be set before it is called. One Handler drives the banner auto-scroll
 * every 3 seconds and also receives the city found by LocationService.
 */
package com.brirenia.itennis.fragment.find;

import ab.sweetdailog.SweetAlertDialog;
import ab.util.AbAppUtil;
import ab.util.AbCharacterParser;
import ab.util.AbDialogUtil;
import ab.util.AbSharedUtil;
import ab.util.AbStrUtil;
import ab.util.AbToastUtil;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.find.ReleaseEventActivity;
import com.brirenia.itennis.activity.find.SearchCityActivity;
import com.brirenia.itennis.activity.find.TennisEventDetailActivity;
import com.brirenia.itennis.adapter.CommonAdapter;
import com.brirenia.itennis.adapter.InviteTennisAdapter;
import com.brirenia.itennis.adapter.JazzViewPagerAdapter;
import com.brirenia.itennis.adapter.PopwindoAreaAdapter;
import com.brirenia.itennis.adapter.ViewHolder;
import com.brirenia.itennis.api.request.find.BannerRequest;
import com.brirenia.itennis.api.request.find.FindCityAreaRequest;
import com.brirenia.itennis.api.request.find.GetTennisRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.find.BannerResponse;
import com.brirenia.itennis.api.response.find.FindCityAreaResponse;
import com.brirenia.itennis.api.response.find.GetTennisResponse;
import com.brirenia.itennis.bean.Area;
import com.brirenia.itennis.bean.Banner;
import com.brirenia.itennis.bean.ChoiceBean;
import com.brirenia.itennis.bean.InviteTennis;
import com.brirenia.itennis.bean.TenezLocation;
import com.brirenia.itennis.dao.LocationDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.service.LocationService;
import com.brirenia.itennis.widget.jazzviewpager.JazzyViewPager;
import com.brirenia.itennis.widget.percent.PercentLinearLayout;
import com.brirenia.itennis.widget.percent.PercentRelativeLayout;
import com.brirenia.itennis.widget.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InviteTennisFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {
	/**
	 * What-code of the banner auto-advance message; once initBanner has run, handler re-posts it
	 * to itself every 3000 ms.
	 */
	private static final int MSG_CHANGE_PHOTO = 0x7ffffffe;
	protected static final int FILL_DATA_ADVICE = 0x7ffffffd;
	@ViewInject(R.id.id_area)
	private PercentRelativeLayout id_area;
	@ViewInject(R.id.id_dates)
	private PercentRelativeLayout id_dates;
	@ViewInject(R.id.id_time)
	private PercentRelativeLayout id_time;
	@ViewInject(R.id.id_state)
	private PercentRelativeLayout id_state;
	@ViewInject(R.id.id_city)
	private PercentLinearLayout id_city;
	private Dialog mProgressDialog;
	@ViewInject(R.id.id_tv_area)
	private TextView tv_area;
	@ViewInject(R.id.id_tv_date)
	private TextView tv_date;
	@ViewInject(R.id.id_tv_time)
	private TextView tv_time;
	@ViewInject(R.id.id_tv_state)
	private TextView tv_state;
	@ViewInject(R.id.id_invitent_bt_add)
	private Button id_invitent_bt_add;
	@ViewInject(R.id.id_frag_ivtent_scroll)
	private ScrollView id_frag_ivtent_scroll;
	@ViewInject(R.id.id_frag_invet_city)
	private TextView tv_loc_city;
	private String citys;
	@ViewInject(R.id.jv_banner)
	private JazzyViewPager jv_banner;
	@ViewInject(R.id.index_product_images_indicator)
	private LinearLayout mIndicator;
	private JazzViewPagerAdapter jazzViewPagerAdapter;
	private List<Banner> mBanners;
	@ViewInject(R.id.lv_invitent_tennis)
	private ListView lv_invitent_tennis;
	private InviteTennisAdapter invitetennisAdapter;
	@ViewInject(R.id.activity_tennis_back)
	private PercentRelativeLayout activity_tennis_back;
	@ViewInject(R.id.sr_system_msg)
	private SwipyRefreshLayout sr_system_msg;
	private PopwindoAreaAdapter areaAdapter;
	private PopupWindow popupWindow;
	/**
	 * Row index last picked in each popup; convert highlights that row, and onRefresh or a city
	 * change puts them back to 0, the first row.
	 */
	private int areaPostion;
	private int datePostion;
	private int timePostion;
	private int statePostion;
	/**
	 * "-1" is sent when no day, time or state filter is set, and onRefresh restores it; for
	 * areaType, null plays the same role and means all areas.
	 */
	private String dateType = "-1";
	private String timeType = "-1";
	private String areaType;
	private String stateType = "-1";
	/**
	 * Passed to BannerRequest to select which banners to fetch.
	 */
	private String type = "1";
	/**
	 * Page index starting at 1, sent with a page size of 10; page 1 replaces datas and later pages
	 * append to it.
	 */
	private int pageNo = 1;
	private DbUtils dbUtils;
	/**
	 * The rows the adapter shows; the item click handler reads it by list position.
	 */
	private List<InviteTennis> datas;
	/**
	 * Districts of the current city from querryAllArea; it stays null until that request succeeds,
	 * and the area popup then offers only the "all" row.
	 */
	private List<Area> datasArea;

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_invite_tennis_layout, null);
		ViewUtils.inject(this, view);
		// Content stays hidden until the banner request answers; both its success and error paths
		// show it again.
		setContentShown(false);
		lv_invitent_tennis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (datas.size() > 0 && datas != null) {
					int tennisId = datas.get(position).getId();
					Intent intent = new Intent();
					intent.setClass(context,
							TennisEventDetailActivity.class);
					// The id goes to the detail screen as a string extra.
					intent.putExtra("tennisId", tennisId + "");
					context.startActivity(intent);
				}
			}
		});
		sr_system_msg.setColorScheme(R.color.click, R.color.choice);
		sr_system_msg.setOnRefreshListener(this);
		return view;
	}

	@Override
	protected void initData() {
		// Used to cache banners so the error path can show the last saved set.
		dbUtils = DbUtils.create(context);
		// 加载轮播数据
		mBanners = new ArrayList<Banner>();
		datas = new ArrayList<InviteTennis>();
		id_frag_ivtent_scroll.smoothScrollTo(0, -500);
		// getCity runs before doPost because it sets citys synchronously when a chosen or stored
		// city exists, and doPost sends citys.
		initBannerDate();
		getCity();
		doPost();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void getCity() {
		// City precedence: a city chosen earlier (LocationDao.choicedCity), then the city of the
		// stored location, otherwise a dialog that offers to restart LocationService, whose answer
		// later arrives through handler.
		if (!TextUtils.isEmpty(LocationDao.choicedCity)) {
			tv_loc_city.setText(LocationDao.choicedCity);
			citys = LocationDao.choicedCity;
			querryAllArea();
		} else {
			TenezLocation location = LocationDao.getInstance(context)
					.getLocation();
			// The failure text is set first and stays only if the stored location has no city.
			tv_loc_city.setText(getResources().getString(
					R.string.find_locationfailed));
			if (location != null && !TextUtils.isEmpty(location.getCity())) {
				tv_loc_city.setText(location.getCity());
				citys = location.getCity();
				querryAllArea();
			} else {
				showWarningDialog2(
						getResources().getString(R.string.warn),
						getResources().getString(R.string.find_location_failed),
						getResources().getString(R.string.confirm),
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(
									SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
								Intent locIntent = new Intent(getActivity(),
										LocationService.class);
								// The handler is registered before the service starts so the
								// service can post the city back to this fragment.
								LocationService.setHandler(handler);
								// A running instance is stopped first so startService begins a
								// fresh lookup.
								if (AbAppUtil
										.isServiceRunning(
												getActivity(),
												"com.brirenia.itennis.service.LocationService")) {
									getActivity().stopService(locIntent);
								}
								getActivity().startService(locIntent);
							}
						}, getResources().getString(R.string.cancel),
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(
									SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
							}
						});
			}
		}
	}

	/**
	 * 获取轮播图数据
	 */
	private void initBannerDate() {
		BannerRequest request = new BannerRequest(type);
		request.start(context, new APIResponseHandler<BannerResponse>() {
			@Override
			public void handleResponse(BannerResponse response) {
				// The fragment may be detached when the reply arrives; in that case nothing is
				// touched.
				if (getActivity() == null) {
					return;
				}
				setContentShown(true);
				mBanners = response.getDatas();
				if (mBanners == null || mBanners.size() == 0) {
					return;
				}
				initBanner();
				try {
					// The cache is replaced by the fresh list; a DbException is ignored, so a
					// failed save does not affect the banners already shown.
					dbUtils.deleteAll(Banner.class);
					dbUtils.saveAll(mBanners);
				} catch (DbException e) {
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() == null) {
					return;
				}
				setContentShown(true);
				try {
					// On network error, cached banners whose type is "type_tennis" are shown
					// instead; an empty cache leaves the banner area unset.
					mBanners = dbUtils.findAll(Selector.from(Banner.class)
							.where("type", "=", "type_tennis"));
					if (mBanners == null || mBanners.size() == 0) {
						return;
					}
					initBanner();
				} catch (DbException e) {
				}
			}
		});
	}

	private void initBanner() {
		jv_banner.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
		jv_banner.setCurrentItem(0);
		handler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, 3000);
		jazzViewPagerAdapter = new JazzViewPagerAdapter(context, mBanners,
				jv_banner, mIndicator);
		jv_banner.setAdapter(jazzViewPagerAdapter);
		jv_banner.setOnPageChangeListener(jazzViewPagerAdapter);
		jazzViewPagerAdapter
				.setCallBack(new JazzViewPagerAdapter.IjazzViewPagerCallBack() {
					@Override
					public void onViewClick(Banner banner) {
						try {
							// A banner tap opens its URL with ACTION_VIEW; any exception from
							// parsing or from starting the activity is ignored.
							Uri uri = Uri.parse(banner.getUrl());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * 查找该城市的所有区域
	 */
	private void querryAllArea() {
		String language = AbSharedUtil.getString(getActivity(), "language");
		// With the "en" language and a Chinese city name, the name is converted with getSelling
		// and its first letter upper-cased, so a result such as "shanghai" becomes "Shanghai";
		// citys is overwritten, so later requests reuse the converted name.
		if ("en".equals(language) && AbStrUtil.isChinese(citys)
				&& !TextUtils.isEmpty(citys)) {
			citys = AbCharacterParser.getInstance().getSelling(citys);
			citys = citys.substring(0, 1).toUpperCase() + citys.substring(1, citys.length());
		}
		FindCityAreaRequest request = new FindCityAreaRequest(citys, language);
		request.start(context, new APIResponseHandler<FindCityAreaResponse>() {
			@Override
			public void handleResponse(FindCityAreaResponse response) {
				if (getActivity() == null) {
					return;
				}
				// datasArea changes only on status 200 with non-null data; errors keep the
				// previous districts.
				if (response.getStatus() == 200) {
					if (response.getDatas() != null) {
						datasArea = response.getDatas();
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
			}
		});
	}

	/**
	 * http请求
	 */
	private void doPost() {
		// Longitude and latitude of the stored location are sent along with the filters.
		String longited = LocationDao.getInstance(context).getLocation()
				.getLongitude();
		String lautitude = LocationDao.getInstance(context).getLocation()
				.getLautitude();
		String language = AbSharedUtil.getString(getActivity(), "language");
		if ("en".equals(language) && AbStrUtil.isChinese(citys)
				&& !TextUtils.isEmpty(citys)) {
			citys = AbCharacterParser.getInstance().getSelling(citys);
			citys = citys.substring(0, 1).toUpperCase() + citys.substring(1, citys.length());
		}
		// Requests pages of 10 rows, using the current filter fields and pageNo.
		GetTennisRequest request = new GetTennisRequest(citys, areaType,
				dateType, timeType, stateType, 10, pageNo, longited, lautitude,language);
		request.start(context, new APIResponseHandler<GetTennisResponse>() {
			@Override
			public void handleResponse(GetTennisResponse response) {
				if (getActivity() == null) {
					return;
				}
				// Stops the spinner started by a pull, a filter pick or a city change.
				if (sr_system_msg.isRefreshing()) {
					sr_system_msg.setRefreshing(false);
				}
				if (response.getStatus() == 200) {
					if (response.getDatas() != null) {
						List<InviteTennis> mData = response.getDatas();
						// Page 1 clears the old rows so that a refresh or a new filter replaces
						// the list instead of extending it.
						if (pageNo == 1) {
							datas.clear();
						}
						if (mData != null && mData.size() > 0) {
							datas.addAll(mData);
							fillData();
						} else {
							// An empty page 1 still calls fillData so the list shows empty; an
							// empty later page undoes the increment from onLoad and shows a toast.
							// For example, an empty page 3 sets pageNo back to 2, so the next load
							// asks for page 3 again.
							if (pageNo == 1) {
								fillData();
							} else {
								pageNo--;
								AbToastUtil.showCustomerToast(context,
										getResources().getString(R.string.all_load));			
							}
						}
					}
				}

			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				// The page is stepped back before the detach check, so the counter stays in step
				// with the loaded rows even when the fragment is gone.
				if (pageNo > 1) {
					pageNo--;
				}
				if (getActivity() == null) {
					return;
				}
				if (sr_system_msg.isRefreshing()) {
					sr_system_msg.setRefreshing(false);
				}
			}
		});
	}

	/**
	 * 填充数据
	 */
	protected void fillData() {
		// Later pages only notify the existing adapter; page 1, or a missing adapter, builds a new
		// adapter over datas.
		if (pageNo != 1 && invitetennisAdapter != null) {
			invitetennisAdapter.notifyDataSetChanged();
		} else {
			invitetennisAdapter = new InviteTennisAdapter(context, datas,
					R.layout.item_invent_tennis_layout, null);
			lv_invitent_tennis.setAdapter(invitetennisAdapter);
		}
	}

	@OnClick({ R.id.activity_tennis_back, R.id.id_city, R.id.id_area, R.id.id_dates, R.id.id_time, R.id.id_state, R.id.id_invitent_bt_add })
	public void onClick(View view) {
		if (view.getId() == R.id.id_invitent_bt_add) {
			Intent intent = new Intent(context, ReleaseEventActivity.class);
			// Both screens launch with request code 99; onActivityResult acts only on result code
			// 88.
			startActivityForResult(intent, 99);
		} else if (view.getId() == R.id.activity_tennis_back) {
			getActivity().finish();
			// Leaving this screen finishes the hosting activity with a slide-out animation.
			getActivity().overridePendingTransition(0,
					R.anim.base_slide_right_out);
		} else if (view.getId() == R.id.id_city) {
			Intent intent = new Intent(context, SearchCityActivity.class);
			startActivityForResult(intent, 99);
		} else if (view.getId() == R.id.id_dates) {
			ChoiceBean choiceBean = new ChoiceBean();
			choiceBean.setData(Arrays.asList(getResources().getStringArray(
					R.array.day_of_week)));
			choiceBean.setType("day_of_week");
			showPopWindow(view, choiceBean);
		} else if (view.getId() == R.id.id_time) {
			ChoiceBean choiceBean = new ChoiceBean();
			choiceBean.setData(Arrays.asList(getResources().getStringArray(
					R.array.time_during)));
			choiceBean.setType("time_during");
			showPopWindow(view, choiceBean);
		} else if (view.getId() == R.id.id_area) {
			ChoiceBean choiceBean = new ChoiceBean();
			// This local list shadows the field datas. Row 0 is "all" and the district names
			// follow, so popup row n matches datasArea entry n-1.
			List<String> datas = new ArrayList<String>();
			datas.add(getResources().getString(R.string.tennis_event_all));
			if (datasArea != null) {
				for (Area area : datasArea) {
					datas.add(area.getDistrictName());
				}
			}
			choiceBean.setData(datas);
			choiceBean.setType("area");
			showPopWindow(view, choiceBean);

		} else if (view.getId() == R.id.id_state) {
			ChoiceBean choiceBean = new ChoiceBean();
			choiceBean.setData(Arrays.asList(getResources().getStringArray(
					R.array.activity_status)));
			choiceBean.setType("activity_status");
			showPopWindow(view, choiceBean);
		}
	}

	private void showPopWindow(View targetView, final ChoiceBean choiceBean) {
		View contentView = View.inflate(context,
				R.layout.popwindow_fill_area_layout, null);
		ListView lv_data_remark = (ListView) contentView
				.findViewById(R.id.id_lv_area);

		CommonAdapter<String> adapter = new CommonAdapter<String>(context,
				choiceBean.getData(), R.layout.item_popwindow_area_layout, null) {
			@Override
			public void convert(ViewHolder holder, String t) {
				String type = choiceBean.getType();
				TextView tv_text = holder.getView(R.id.id_tv_area);
				// Each popup type picks the stored index of its own filter; an unknown type keeps
				// -1, which matches no row, so nothing is highlighted.
				int mPostion = -1;
				if ("day_of_week".equals(type)) {
					mPostion = datePostion;
				} else if ("area".equals(type)) {
					mPostion = areaPostion;
				} else if ("time_during".equals(type)) {
					mPostion = timePostion;
				} else if ("activity_status".equals(type)) {
					mPostion = statePostion;
				}
				if (holder.getPosition() == mPostion) {
					tv_text.setTextColor(getResources().getColor(
							R.color.app_color_main_deep));
				} else {
					tv_text.setTextColor(getResources().getColor(
							R.color.app_text_main_date));
				}
				tv_text.setText(AbStrUtil.parseEmpty(t));
			}
		};
		lv_data_remark.setAdapter(adapter);
		// The popup is a quarter of the screen width.
		int wide = AbAppUtil.getDisplayMetrics(context).widthPixels / 4;
		popupWindow = AbDialogUtil.showPopWindow(context, targetView,
				contentView, wide);
		lv_data_remark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String type = choiceBean.getType();
				if ("day_of_week".equals(type)) {
					datePostion = position;
					// Day rows map as follows: row 0 gives "-1" (any day), row 7 gives "0", and
					// rows 1 to 6 give their own number, so row 3 sends "3".
					if (position == 0) {
						dateType = position - 1 + "";
					} else if (position == 7) {
						dateType = "0";
					} else {
						dateType = position + "";
					}

				} else if ("area".equals(type)) {
					areaPostion = position;
					if (position == 0) {
						areaType = null;
					} else {
						// position - 1 skips the leading "all" row.
						areaType = datasArea.get(position - 1).getDistrictName();
					}
				} else if ("time_during".equals(type)) {
					timePostion = position;
					// Time and state rows map to position - 1, so row 0 sends "-1" (any) and row 2
					// sends "1".
					timeType = position - 1 + "";
				} else if ("activity_status".equals(type)) {
					statePostion = position;
					stateType = position - 1 + "";
				}
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				// The other filters are kept; only the list is reloaded from page 1 with the new
				// choice.
				sr_system_msg.setRefreshing(true);
				pageNo = 1;
				doPost();
			}
		});
	}

	@Override
	public void onRefresh(int index) {
		// Pull-to-refresh clears every filter and its highlighted row before reloading page 1.
		pageNo = 1;
		dateType = "-1";
		timeType = "-1";
		stateType = "-1";
		areaType = null;
		datePostion = 0;
		timePostion = 0;
		areaPostion = 0;
		statePostion = 0;
		doPost();
	}

	@Override
	public void onLoad(int index) {
		// Loads the next page. doPost steps back if that page comes back empty or fails.
		pageNo++;
		doPost();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FragmentActivity activity = getActivity();
		try {
			// Only a live activity with request code 99 and result code 88 is handled.
			if ((activity == null || requestCode != 99 || resultCode != 88)) {
				return;
			} else {
				if (data != null) {
					// citys takes the returned city before the comparison, so the next request
					// uses it in both branches.
					citys = data.getStringExtra("choice_city");
					String city = data.getStringExtra("choice_city");
					String currCity = tv_loc_city.getText().toString();
					// A different city also reloads its districts; the same city, or no extras,
					// only resets the filters and reloads the list, keeping datasArea.
					if (!currCity.equals(city)) {
						tv_loc_city.setText(city);
						pageNo = 1;
						dateType = "-1";
						timeType = "-1";
						stateType = "-1";
						areaType = null;
						datePostion = 0;
						timePostion = 0;
						areaPostion = 0;
						statePostion = 0;
						sr_system_msg.setRefreshing(true);
						querryAllArea();
						doPost();
						return;
					}
				}
				pageNo = 1;
				dateType = "-1";
				timeType = "-1";
				stateType = "-1";
				areaType = null;
				datePostion = 0;
				timePostion = 0;
				areaPostion = 0;
				statePostion = 0;
				sr_system_msg.setRefreshing(true);
				doPost();
			}
		} catch (Exception e) {
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (getActivity() == null) {
				return;
			}
			if (msg.what == MSG_CHANGE_PHOTO) {
				int index = jv_banner.getCurrentItem();
				// The index wraps from the last banner to the first: with 3 banners, index 2
				// becomes -1 and then 0.
				if (index == mBanners.size() - 1) {
					index = -1;
				}
				jv_banner.setCurrentItem(index + 1);
				handler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, 3000);
			}else if(msg.what == 2147483637 && TextUtils.isEmpty(LocationDao.choicedCity)){
				// 定位服务返回的城市
				tv_loc_city.setText(AbStrUtil.parseEmpty(msg.obj.toString()));
				// This branch runs only while no city has been chosen by hand; the located city is
				// stored so querryAllArea and doPost below use it.
				citys = AbStrUtil.parseEmpty(msg.obj.toString());
				querryAllArea();
				doPost();
			}
		}

	};
}
