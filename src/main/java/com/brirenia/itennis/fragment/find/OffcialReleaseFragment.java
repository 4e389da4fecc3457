/*
 * Shows a paged list of official releases for one city, with an auto-advancing banner carousel
 * above it, and lets the user sort the list by time, price or distance. onResume first works out
 * the city and then asks for page 1. The city comes from the chosen city, then the stored
 * location, and failing both a dialog offers to restart the location service. Pull-to-refresh
 * reloads page 1 and pull-up loads the next page. GetOfficialMsg reads the shared fields pageNo,
 * citys and the three showBy values on every request, and its callback replaces or extends datas
 * before fillData rebinds or refreshes the list adapter.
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
import com.brirenia.itennis.activity.find.OfficialReleaseDetailActivity;
import com.brirenia.itennis.activity.find.OfficialReleaseSearchActivity;
import com.brirenia.itennis.activity.find.SearchCityActivity;
import com.brirenia.itennis.adapter.JazzViewPagerAdapter;
import com.brirenia.itennis.adapter.OfficialReleaseAdapter;
import com.brirenia.itennis.api.request.find.BannerRequest;
import com.brirenia.itennis.api.request.find.GetOffincialRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.find.BannerResponse;
import com.brirenia.itennis.api.response.find.GetOfficialResponse;
import com.brirenia.itennis.bean.Banner;
import com.brirenia.itennis.bean.OfficialRelease;
import com.brirenia.itennis.bean.TenezLocation;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.LocationDao;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.service.LocationService;
import com.brirenia.itennis.widget.jazzviewpager.JazzyViewPager;
import com.brirenia.itennis.widget.percent.PercentLinearLayout;
import com.brirenia.itennis.widget.percent.PercentRelativeLayout;
import com.brirenia.itennis.widget.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class OffcialReleaseFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {
    /**
     * What the banner handler uses for its page-advance message, which reschedules itself after
     * each step.
     */
    private static final int MSG_CHANGE_PHOTO = 0x7ffffffe;
    protected static final int FILL_DATA_ADVICE = 0x7ffffffd;
    @ViewInject(R.id.id_rb_official_time)
    private RadioButton rb_time;
    @ViewInject(R.id.id_rb_official_price)
    private RadioButton rb_price;
    @ViewInject(R.id.id_rb_official_distance)
    private RadioButton rb_distance;
    @ViewInject(R.id.id_city)
    private PercentLinearLayout id_city;
    @ViewInject(R.id.id_official_city)
    private TextView id_official_city;
    @ViewInject(R.id.id_official_search)
    private Button id_official_search;    @ViewInject(R.id.id_frag_official_scroll)
    private ScrollView id_frag_official_scroll;
    @ViewInject(R.id.activity_official_back)
    private PercentRelativeLayout activity_official_back;
    @ViewInject(R.id.lv_official_release)
    private ListView lv_official_release;
    @ViewInject(R.id.sr_system_msg)
    private SwipyRefreshLayout sr_system_msg;
    @ViewInject(R.id.jv_banner)
    private JazzyViewPager jv_banner;
    @ViewInject(R.id.index_product_images_indicator)
    private LinearLayout mIndicator;
    private JazzViewPagerAdapter jazzViewPagerAdapter;
    private OfficialReleaseAdapter adapter;
    private DbUtils dbUtils;
    private List<OfficialRelease> datas;
    /**
     * citys is the city name sent with every list request; getCity or the handler's location
     * message sets it, and GetOfficialMsg may rewrite it for English. type is the banner category
     * passed to BannerRequest.
     */
    private String citys;    private String type = "2";
    // 是否时间由远到近显示 0：否 1：是
    private int showByTime = 2;
    // 是否价格由高到低显示 0：否 1：是
    private int showByPrice = 2;
    // 是否距离由远到近显示 0：否 1：是
    private int showByDistance = 2;
    /**
     * Each sort button flips its own flag on every tap, and the new flag value picks 0 or 1 for
     * the matching showBy field.
     */
    private boolean typeTime = false;
    private boolean typePrice = false;
    private boolean typeDistance = false;
    /**
     * pageNo starts at 1; refresh resets it, load raises it, and an empty or failed later page
     * rolls it back.
     */
    private int pageSize = 10;
    private int pageNo = 1;
    private List<Banner> mBanners;


    /**
     * Read once in initData; its id goes into every list request.
     */
    private User user;

    /**
     * Handles two message codes and ignores both once the fragment is no longer attached to an
     * activity. A skipped page-advance message is not rescheduled, so that also ends the carousel
     * loop.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() != null) {
                if (msg.what == MSG_CHANGE_PHOTO) {
                    int index = jv_banner.getCurrentItem();
                    // Wraps from the last banner back to the first: with 3 banners the pages run
                    // 0, 1, 2, 0.
                    if (index == mBanners.size() - 1) {
                        index = -1;
                    }
                    jv_banner.setCurrentItem(index + 1);
                    // Re-posting here keeps the carousel moving every 3 seconds without any other
                    // trigger.
                    handler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, 3 * 1000);
                } else if (msg.what == 0x7ffffff5) {//在没有选择城市的情况下取定位结果中的城市
                    if (TextUtils.isEmpty(LocationDao.choicedCity)) {
                        // The city text in msg.obj fills both the label and citys, so the next
                        // GetOfficialMsg sends it.
                        id_official_city.setText(AbStrUtil.parseEmpty(msg.obj.toString()));
                        citys = AbStrUtil.parseEmpty(msg.obj.toString());
                    }
                }
            }
        }
    };

    @Override
    protected View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.frag_official_release_layout, null);
        ViewUtils.inject(this, view);
        setContentShown(false);
        lv_official_release.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes straight into datas, so the adapter must be built on this same
                // list in the same order.
                int officialId = datas.get(position).getId();
                Intent intent = new Intent();
                intent.setClass(context, OfficialReleaseDetailActivity.class);
                // The id travels as a String extra named "officialId".
                intent.putExtra("officialId", officialId + "");
                context.startActivity(intent);
            }
        });
        sr_system_msg.setColorScheme(R.color.click, R.color.choice);
        sr_system_msg.setOnRefreshListener(this);
        return view;
    }

    @Override
    protected void initData() {
        // user is loaded before any request is built, because GetOfficialMsg calls user.getId().
        user = UserDao.getInstance(context).getUser();
        dbUtils = DbUtils.create(context);
        mBanners = new ArrayList<>();
        // The banner request starts here and ends the loading state in either callback. datas is
        // created on the next line, before any list response can be handled.
        initBannerDate();
        datas = new ArrayList<>();
        id_frag_official_scroll.smoothScrollTo(0, -200);
        // Time sort is the starting choice with showByTime 1. typeTime is still false, so the
        // first tap on time flips it to true and sends 0.
        rb_time.setChecked(true);
        showByTime = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getCity runs before GetOfficialMsg so that citys holds the current choice when page 1 is
        // requested.
        sr_system_msg.setRefreshing(true);
        pageNo = 1;
        getCity();
        GetOfficialMsg();
    }

    /**
     * 获取当前地址
     */
    private void getCity() {
        // A city the user picked wins over the located one.
        if (!TextUtils.isEmpty(LocationDao.choicedCity)) {
            id_official_city.setText(LocationDao.choicedCity);
            citys = LocationDao.choicedCity;
        } else {
            TenezLocation location = LocationDao.getInstance(context).getLocation();
            // The failure text is shown first and replaced only if the stored location has a city.
            // When it has none, citys keeps whatever value it had before.
            id_official_city.setText(getResources().getString(R.string.find_locationfailed));
            if (location != null && !TextUtils.isEmpty(location.getCity())) {
                id_official_city.setText(location.getCity());
                citys = location.getCity();
            } else {
                showWarningDialog2(getResources().getString(R.string.warn), getResources().getString(R.string.find_location_failed), getResources().getString(com.brirenia.itennis.R.string.confirm),
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                Intent locIntent = new Intent(getActivity(), LocationService.class);
                                // The handler is registered on LocationService before the service
                                // starts, so the service has a target for its messages. A running
                                // instance is stopped first so the start is a fresh one.
                                LocationService.setHandler(handler);
                                if (AbAppUtil.isServiceRunning(getActivity(), "com.brirenia.itennis.service.LocationService")) {
                                    getActivity().stopService(locIntent);
                                }
                                getActivity().startService(locIntent);
                            }
                        }, getResources().getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
            }
        }
    }

    private void GetOfficialMsg() {
        TenezLocation location = LocationDao.getInstance(context).getLocation();
        String longitude = location != null ? location.getLongitude() : null;
        String latitude = location != null ? location.getLautitude() : null;
        final String language = AbSharedUtil.getString(getActivity(), "language");
        // When the saved language is "en" and the city holds Chinese text, citys is passed through
        // AbCharacterParser.getSelling and its first character is upper-cased. A result of "abc"
        // would become "Abc". The converted value is stored back in citys.
        if ("en".equals(language) && AbStrUtil.isChinese(citys) && !TextUtils.isEmpty(citys)) {
            citys = AbCharacterParser.getInstance().getSelling(citys);
            citys = citys.substring(0, 1).toUpperCase() + citys.substring(1, citys.length());
        }
        // Every sort value, the page number and the location go out together. A missing location
        // sends null longitude and latitude.
        GetOffincialRequest request = new GetOffincialRequest(user.getId(), pageNo, pageSize, longitude, latitude, showByTime, showByPrice, showByDistance, citys, language);
        request.start(context, new APIResponseHandler<GetOfficialResponse>() {
            @Override
            public void handleResponse(GetOfficialResponse response) {
                if(getActivity()!=null) {
                    // The spinner is turned off on any response, even one with a non-200 status. A
                    // non-200 status changes nothing else.
                    if (sr_system_msg.isRefreshing()) {
                        sr_system_msg.setRefreshing(false);
                    }
                    if (response.getStatus() == 200 && response.getDatas() != null) {
                        List<OfficialRelease> mData = response.getDatas();
                        // Page 1 replaces the list and later pages append to it.
                        if (pageNo == 1) {
                            datas.clear();
                        }
                        if (mData != null && mData.size() > 0) {
                            datas.addAll(mData);
                            fillData();
                        } else {
                            if (pageNo == 1) {
                                // An empty first page still calls fillData, so the old adapter is
                                // replaced by one showing the cleared list.
                                fillData();
                            } else {
                                // An empty later page undoes the pageNo++ from onLoad. Loading
                                // again then asks for the same page instead of skipping one.
                                pageNo--;
                                AbToastUtil.showCustomerToast(context, getResources().getString(R.string.all_load));
                            }
                        }
                    }
                }
            }

            @Override
            public void handleError(String errorCode, String errorMessage) {
                // The rollback comes before the activity check, so pageNo stays consistent even
                // when the fragment has detached.
                if (pageNo > 1) {
                    pageNo--;
                }
                if(getActivity()!=null) {
                    if (sr_system_msg.isRefreshing()) {
                        sr_system_msg.setRefreshing(false);
                    }
                }
            }
        });
    }

    private void initBannerDate() {
        BannerRequest request = new BannerRequest(type);
        request.start(context, new APIResponseHandler<BannerResponse>() {
            @Override
            public void handleResponse(BannerResponse response) {
                if(getActivity()!=null) {
                    setContentShown(true);
                    // A successful response replaces mBanners. An empty or null list leaves the
                    // carousel without an adapter.
                    mBanners = response.getDatas();
                    if (mBanners == null || mBanners.size() == 0) {
                        return;
                    }
                    initBanner();
                }
            }

            @Override
            public void handleError(String errorCode, String errorMessage) {
                if(getActivity()!=null) {
                    setContentShown(true);
                    try {
                        // When the server request fails, cached Banner rows whose type column
                        // equals "type_Official" are loaded from the local database instead.
                        mBanners = dbUtils.findAll(Selector.from(Banner.class).where("type", "=", "type_Official"));
                        if (mBanners == null || mBanners.size() == 0) {
                            return;
                        }
                        initBanner();
                    } catch (DbException e) {
                    }
                }
            }
        });
    }

    @OnClick({R.id.id_official_search, R.id.activity_official_back, R.id.id_city})
    public void onClick(View view) {
        if (view.getId() == R.id.id_official_search) {
            AbIntentUtil.startA(getActivity(), OfficialReleaseSearchActivity.class);
        } else if (view.getId() == R.id.activity_official_back) {
            // Closes the host activity with a slide-out animation.
            getActivity().finish();
            getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
        } else if (view.getId() == R.id.id_city) {
            AbIntentUtil.startA(getActivity(), SearchCityActivity.class);
        }
    }

    @OnClick({R.id.id_rb_official_time, R.id.id_rb_official_price, R.id.id_rb_official_distance})
    public void onClickSelcek(View view) {
        // Each sort tap flips its flag, resets the other two keys to 2, restarts at page 1 and
        // reloads. Tapping price twice sends showByPrice 0 and then 1.
        if (view.getId() == R.id.id_rb_official_time) {
            typeTime = !typeTime;
            if (typeTime) {
                //从近到远
                showByTime = 0;
                AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_near_far));
            } else {
                // 从远到近
                showByTime = 1;
                AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_far_near));
            }
            pageNo = 1;
            showByPrice = 2;
            showByDistance = 2;
            GetOfficialMsg();
        } else if (view.getId() == R.id.id_rb_official_price) {
            typePrice = !typePrice;
            if (typePrice) {
                //由低到高
                showByPrice = 0;
                AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_low_high));
            } else {
                //由高到低
                showByPrice = 1;
                AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_high_low));
            }
            pageNo = 1;
            showByTime = 2;
            showByDistance = 2;
            GetOfficialMsg();
        } else if (view.getId() == R.id.id_rb_official_distance) {
            typeDistance = !typeDistance;
            if (typeDistance) {
                //从近到远
                showByDistance = 0;
                AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_dis_near_far));
            } else {
                //由远到近
                showByDistance = 1;
                AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_dis_far_near));
            }
            pageNo = 1;
            showByTime = 2;
            showByPrice = 2;
            GetOfficialMsg();
        }
    }

    private void initBanner() {
        jv_banner.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
        jv_banner.setCurrentItem(0);
        // Starts the carousel loop. Each handled message posts the next one 3 seconds later.
        handler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, 3 * 1000);
        // The adapter gets the pager and the indicator layout, and it is also set as the pager's
        // page-change listener.
        jazzViewPagerAdapter = new JazzViewPagerAdapter(context, mBanners, jv_banner, mIndicator);
        jv_banner.setAdapter(jazzViewPagerAdapter);
        jv_banner.setOnPageChangeListener(jazzViewPagerAdapter);
        jazzViewPagerAdapter.setCallBack(new JazzViewPagerAdapter.IjazzViewPagerCallBack() {
            @Override
            public void onViewClick(Banner banner) {
                try {
                    // Opens the banner's URL with ACTION_VIEW. Any exception from parsing or
                    // launching is dropped, so the tap just does nothing.
                    Uri uri = Uri.parse(banner.getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 填充数据
     */
    @SuppressWarnings("deprecation")
    protected void fillData() {
        // Row height is half the screen height left after 45% of it plus 20 pixels. With 1920
        // pixels that is (1920 − (864 + 20)) / 2 = 518, truncated to an int.
        int hh = (int) ((AbAppUtil.getDisplayMetrics(context).heightPixels - (AbAppUtil.getDisplayMetrics(context).heightPixels * 0.45 + 20)) / 2);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, hh);
        // The adapter is rebuilt on page 1 or when none exists. Later pages call
        // notifyDataSetChanged on the adapter that was built with datas, so the appended rows
        // show.
        if (pageNo == 1 || adapter == null) {
            adapter = new OfficialReleaseAdapter(context, datas, R.layout.item_official_release_layout, lp);
            lv_official_release.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int direction) {
        // Refresh always restarts from page 1, which makes the callback clear datas.
        pageNo = 1;
        GetOfficialMsg();
    }

    @Override
    public void onLoad(int direction) {
        // The counter is raised before the request, and the callbacks lower it again if the page
        // is empty or fails.
        pageNo++;
        GetOfficialMsg();
    }
}
