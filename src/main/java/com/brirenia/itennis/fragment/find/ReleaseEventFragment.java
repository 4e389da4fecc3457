/*
 * Runs a form for publishing a tennis event. On start it requests the country list and the
 * currency list. Any saved draft is restored into the text fields and the photo. Choosing a
 * country, then a province, then a city each starts a request for the next level's list, and each
 * response fills the next spinner. The photo comes from the gallery or the camera and passes
 * through a crop screen before it is shown. On submit the fields are checked in order, a rules
 * dialog must be confirmed, and then the post is sent. Going back stores the form as a draft in a
 * shared LruCache under "event_release", and a successful post removes that draft.
 */
package com.brirenia.itennis.fragment.find;

import ab.sweetdailog.SweetAlertDialog;
import ab.util.AbDialogUtil;
import ab.util.AbFileUtil;
import ab.util.AbImageUtil;
import ab.util.AbSharedUtil;
import ab.util.AbStrUtil;
import ab.util.AbToastUtil;
import ab.util.ScreenUtils;
import ab.util.model.ChoiceDate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.CropImgEventActivity;
import com.brirenia.itennis.adapter.AreaAdapter;
import com.brirenia.itennis.adapter.CityStrAdapter;
import com.brirenia.itennis.adapter.CurrencyAdapter;
import com.brirenia.itennis.adapter.DistrictAdapter;
import com.brirenia.itennis.adapter.SelectedCityNameAdapter;
import com.brirenia.itennis.api.request.account.CurrencyRequest;
import com.brirenia.itennis.api.request.find.ReleaseEventRequest;
import com.brirenia.itennis.api.request.seletedarea.SelectedAreaRequest;
import com.brirenia.itennis.api.request.seletedarea.SelectedCityRequest;
import com.brirenia.itennis.api.request.seletedarea.SelectedDistrictRequest;
import com.brirenia.itennis.api.request.seletedarea.SelectedProvinceRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.account.CurrencyResponse;
import com.brirenia.itennis.api.response.mydynamic.DeletedDynamicResponse;
import com.brirenia.itennis.api.response.seletedarea.SelectedAreaResponse;
import com.brirenia.itennis.api.response.seletedarea.SelectedCityResponse;
import com.brirenia.itennis.api.response.seletedarea.SelectedDistrictResponse;
import com.brirenia.itennis.api.response.seletedarea.SelectedProvinceResponse;
import com.brirenia.itennis.bean.Area;
import com.brirenia.itennis.bean.Currencys;
import com.brirenia.itennis.bean.ReleaseEventBean;
import com.brirenia.itennis.bean.TenezLocation;
import com.brirenia.itennis.buffer.TennezBuffer;
import com.brirenia.itennis.dao.LocationDao;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment itself is the selection listener for all five spinners. onItemSelected tells them
 * apart by the parent view id.
 */
public class ReleaseEventFragment extends BaseFragment implements AdapterView.OnItemSelectedListener
{
    /**
     * These request codes let onActivityResult tell the gallery, camera and crop results apart.
     */
    private static final int REQUEST_PICK_PICTURE = 6485;
    private static final int REQUEST_TAKE_PICTURE = 6486;
    private static final int REQUEST_CROP_PICTURE = 6487;// 裁剪
    @ViewInject(R.id.id_release_scll)
    private ScrollView id_release_scll; // 滚动

    @ViewInject(R.id.activity_back) // 返回
    private RelativeLayout activity_back;
    /**
     * Countries from the area request. The country spinner's position indexes this list in
     * onItemSelected, so the list must stay in adapter order.
     */
    private List<Area> listArea;
    private AreaAdapter areaAdapter;
    private CityStrAdapter cityAdapter;
    private DistrictAdapter districtAdapter;
    @ViewInject(R.id.id_spinner_currency) // 货币样式
            private Spinner spinner_currency;
    @ViewInject(R.id.id_frag_release_event_currency) // 货币样式
            private LinearLayout linear_currency;
    private CurrencyAdapter currencyAdapter;
    @ViewInject(R.id.id_frag_release_event_photo)
    private ImageView iv_event_photo;

    @ViewInject(R.id.id_release_event_start_time)
    private TextView tv_event_starttime;// 开始时间
    @ViewInject(R.id.id_release_event_end_time)
    private TextView tv_event_endtime;// 结束时间
    @ViewInject(R.id.id_release_event_content)
    private EditText tv_event_content;// 活动内容
    @ViewInject(R.id.id_release_event_stop_time)
    private TextView tv_event_stoptime;// 截止时间
    // 二级联动
    @ViewInject(R.id.id_release_event_countryname_spinner)
    private Spinner spinner_country;
    private Dialog dialog;
    @ViewInject(R.id.id_release_event_pname_spinner)
    private Spinner spinner_pro;
    @ViewInject(R.id.id_release_event_cityname_spinner)
    private Spinner spinner_city;
    @ViewInject(R.id.id_release_event_districts_spinner)
    private Spinner spinner_district;
    @ViewInject(R.id.id_release_event_start_linear)
    private RelativeLayout linear_showdate;
    @ViewInject(R.id.tv_choice_date_confirm)
    private Button timeChoicebtnconfirm;
    // 正常数据
    @ViewInject(R.id.id_release_event_detailsarea)
    private EditText tv_details_area;
    @ViewInject(R.id.id_release_event_court)
    private EditText tv_count;
    @ViewInject(R.id.id_release_event_fee)
    private EditText tv_fee;
    @ViewInject(R.id.id_release_event_attendeenum)
    private EditText tv_attennum;
    @ViewInject(R.id.id_release_event_level)
    private EditText tv_level;
    @ViewInject(R.id.id_release_event_phone)
    private EditText tv_phone;
    @ViewInject(R.id.id_release_event_hosting)
    private EditText ed_hosting;

    @ViewInject(R.id.id_send)
    private Button id_send;
    // 列表的数据
    private List<Area> citydata;
    /**
     * Districts for the chosen city. The district spinner's position indexes this list.
     */
    private List<Area> districtdata;
    /**
     * Holds the id of the chosen city from the third spinner. It is the id sent to the district
     * request.
     */
    private long districtId;
    /**
     * Holds the id of the chosen province from the second spinner. It is passed to dopostCity.
     */
    private long cityId;
    private View contentView;
    /**
     * Target file that the camera is asked to write into. After a successful capture it is handed
     * to the crop screen.
     */
    private File mCurrentPhotoFile;
    /**
     * The photo-source popup. It is kept so each of its buttons can close it with
     * AbDialogUtil.removeDialog.
     */
    private View viewhead;
    private View view;
    private Handler handler = new Handler();
    /**
     * Id of the chosen country. It is passed to dopostPro to load that country's provinces.
     */
    private long courtryId;
    private AlertDialog reporteditDailog;
    private View dateChoicePop;
    /**
     * Cities for the chosen province. The third spinner's position indexes this list.
     */
    private List<Area> cityNameData;
    private SelectedCityNameAdapter cityNameAdapter;
    /**
     * Currencies from the server, in the same order as the currency spinner's labels, so a spinner
     * position maps straight to an entry.
     */
    private List<Currencys> Currencysdata;

    @Override
    protected View initView(LayoutInflater inflater)
    {
        // The same root view is also the anchor for the photo-source popup in selectImage.
        view = inflater.inflate(R.layout.frag_release_event_layout, null);
        // Binds the @ViewInject fields and @OnClick methods against the inflated layout. Every
        // view field used below depends on this running first.
        ViewUtils.inject(this, view);
        setContentShown(true);
        return view;
    }

    @Override
    protected void initData()
    {
        // Scrolls the form back toward its top.
        id_release_scll.smoothScrollTo(0, -500);
        listArea = new ArrayList<>();
        // The country and currency requests are started together with no order between them. Each
        // response fills only its own spinner.
        doPost();// 国家地址
        PostCurrency();

        // With these listeners attached, giving a spinner an adapter with items lets Android
        // report its first item as selected. That selection drives the cascade from country down
        // to district.
        spinner_country.setOnItemSelectedListener(this);
        spinner_pro.setOnItemSelectedListener(this);
        spinner_city.setOnItemSelectedListener(this);
        spinner_district.setOnItemSelectedListener(this);
        spinner_currency.setOnItemSelectedListener(this);
        // Runs after the requests are started but before any response arrives, so restored text is
        // never overwritten by list data.
        loadBufferData();

        // A long press offers to remove the chosen photo. It does nothing when no photo is set.
        iv_event_photo.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                if (!TextUtils.isEmpty(filePath))
                {
                    showBaseDialog(getString(R.string.delete1) + "?",
                            getString(R.string.confirm), new SweetAlertDialog.OnSweetClickListener()
                            {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog)
                                {
                                    sweetAlertDialog.dismiss();
                                    // Clearing filePath means submit sends no picture and a tap on
                                    // the image opens the source picker again.
                                    filePath = null;
                                    iv_event_photo.setImageResource(R.drawable.ic_release_img01);
                                }
                            }, getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener()
                            {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog)
                                {
                                    sweetAlertDialog.dismiss();

                                }
                            });
                }
                // Returning true consumes the long press, so the normal click that opens the
                // picker or viewer does not also fire.
                return true;
            }

        });
    }

    /**
     * Refills the form from the draft saved by saveData. Only the text fields and the photo are
     * restored; the country, province and district names are not written back, since those
     * spinners are refilled from server responses.
     */
    private void loadBufferData()
    {
        // The cache is shared through TennezBuffer, so the draft survives leaving and reopening
        // this screen while the cache keeps it.
        LruCache<String, Object> myLruCache = TennezBuffer.getMyLruCache();
        if (myLruCache != null && myLruCache.get("event_release") != null)
        {
            ReleaseEventBean eventBean = (ReleaseEventBean) myLruCache.get("event_release");

            tv_event_content.setText(AbStrUtil.parseEmpty(eventBean.getName()));
            tv_event_starttime.setText(AbStrUtil.parseEmpty(eventBean.getStartTime()));
            tv_event_endtime.setText(AbStrUtil.parseEmpty(eventBean.getEndTime()));
            tv_event_stoptime.setText(AbStrUtil.parseEmpty(eventBean.getDeadline()));
            tv_details_area.setText(AbStrUtil.parseEmpty(eventBean.getAddress()));

            tv_fee.setText(AbStrUtil.parseEmpty(eventBean.getFee()));
            tv_count.setText(AbStrUtil.parseEmpty(eventBean.getCourt()));

            tv_attennum.setText(AbStrUtil.parseEmpty(eventBean.getAttendeeNum()));

            tv_level.setText(AbStrUtil.parseEmpty(eventBean.getLevel()));

            tv_phone.setText(AbStrUtil.parseEmpty(eventBean.getPhone()));
            ed_hosting.setText(AbStrUtil.parseEmpty(eventBean.getRemark()));
            // File.length() is 0 for a missing or empty file, so a draft photo that no longer
            // exists is skipped and filePath stays unset.
            if (eventBean.getPicFile() != null && eventBean.getPicFile().length() > 0)
            {
                filePath = eventBean.getPicFile().getAbsolutePath();
                iv_event_photo.setImageURI(Uri.parse("file://" + eventBean.getPicFile().getAbsolutePath()));
            }
        }
    }

    /**
     * Each of the three time fields opens the same date-time popup, which writes its result back
     * into the field that was tapped.
     */
    @OnClick(
    { R.id.id_release_event_start_time, R.id.id_release_event_end_time, R.id.id_release_event_stop_time })
    public void mClick(View v)
    {
        if (v.getId() == R.id.id_release_event_start_time)
        {
            showDateWheel(tv_event_starttime);
        } else if (v.getId() == R.id.id_release_event_end_time)
        {
            showDateWheel(tv_event_endtime);
        } else if (v.getId() == R.id.id_release_event_stop_time)
        {
            showDateWheel(tv_event_stoptime);
        }
    }

    /**
     * Loads the currency list for the currency spinner. On failure a toast is shown and currencyId
     * keeps its default of 0, which is what the post then sends.
     */
    public void PostCurrency()
    {
        CurrencyRequest request = new CurrencyRequest();
        request.start(context, new APIResponseHandler<CurrencyResponse>()
        {

            @Override
            public void handleResponse(CurrencyResponse response)
            {

                // Responses can arrive after the fragment has left its activity. Each handler
                // checks getActivity() before touching views or showing toasts.
                if (getActivity() != null)
                {
                    setContentShown(true);
                    if (response.getStatus() == 200 && response.getCurrencys() != null)
                    {
                        // Stored before filling so that onItemSelected can map a spinner position
                        // back to a currency id.
                        Currencysdata = response.getCurrencys();
                        fillCurrencyData();
                    } else
                    {
                        AbToastUtil
                        .showCustomerToast(
                                getActivity(),
                                "Oops! System error. Please try again later.");
                    }
                }

            }

            @Override
            public void handleError(String errorCode, String errorMessage)
            {
                if (getActivity() != null)
                {
                    setContentShown(true);
                    AbToastUtil
                    .showCustomerToast(
                            getActivity(),
                            TextUtils
                            .isEmpty(errorMessage) ? "Oops! System error. Please try again later."
                                    : errorMessage);
                }

            }
        });
    }

    /**
     * Builds one label per currency and installs a spinner adapter whose dropdown marks the
     * current choice. An empty or missing list leaves the spinner as it was.
     */
    public void fillCurrencyData()
    {
        if (Currencysdata != null && Currencysdata.size() > 0)
        {
            List<String> mDatas = new ArrayList<String>();
            for (Currencys currencys : Currencysdata)
            {
                // Each label is the symbol and the abbreviation joined by a space. For example, a
                // symbol "$" and an abbreviation "USD" give "$ USD". parseEmpty keeps a missing
                // part from breaking the label.
                String currencyText = AbStrUtil.parseEmpty(currencys.getSymbol())
                        + " " + AbStrUtil.parseEmpty(currencys.getAbbreviate());
                mDatas.add(currencyText);
            }
            spinner_currency.setAdapter(new ArrayAdapter<String>(getActivity(),
                    R.layout.spinner, mDatas)
            {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent)
                {
                    // Rows are reused when Android passes one back, so only the text and colour
                    // are set on every call.
                    if (convertView == null)
                    {
                        convertView = LayoutInflater.from(getActivity()).inflate(
                                R.layout.spinner_item, parent, false);
                    }

                    TextView label = (TextView) convertView.findViewById(R.id.label);
                    label.setText(getItem(position));

                    // The row at the spinner's current position gets the main accent colour; every
                    // other row gets the default date text colour.
                    if (spinner_currency.getSelectedItemPosition() == position)
                    {
                        label.setTextColor(getResources().getColor(
                                R.color.app_color_main_deep));
                    } else
                    {
                        // Default color
                        label.setTextColor(getResources().getColor(
                                R.color.app_text_main_date));
                    }
                    return convertView;
                }
            });
        } else
        {
            return;
        }
    }

    // 国家地址
    private void doPost()
    {
        // Requests the country list in the language stored under "language" in shared preferences.
        // The same language key is sent with the province, city and district requests.
        String language = AbSharedUtil.getString(getActivity(), "language");
        SelectedAreaRequest request = new SelectedAreaRequest(language);
        request.start(context, new APIResponseHandler<SelectedAreaResponse>()
        {

            @Override
            public void handleResponse(SelectedAreaResponse response)
            {

                if (getActivity() != null)
                {
                    setContentShown(true);
                    if (response.getStatus() == 200 && response.getData() != null)
                    {
                        // The field is replaced by the server's list before fillData hands it to
                        // the adapter.
                        listArea = response.getData();
                        fillData();
                    } else
                    {
                        AbToastUtil
                        .showCustomerToast(
                                getActivity(),
                                "Oops! System error. Please try again later.");
                    }
                }

            }

            @Override
            public void handleError(String errorCode, String errorMessage)
            {
                if (getActivity() != null)
                {
                    setContentShown(true);
                    AbToastUtil
                    .showCustomerToast(
                            getActivity(),
                            TextUtils
                            .isEmpty(errorMessage) ? "Oops! System error. Please try again later."
                                    : errorMessage);
                }

            }
        });
    }

    /**
     * The first response creates the country adapter over listArea. Any later call only tells the
     * existing adapter to redraw.
     */
    public void fillData()
    {
        // Setting the adapter is what triggers the first country selection and so the province
        // request.
        if (areaAdapter == null)
        {
            areaAdapter = new AreaAdapter(context, listArea, R.layout.item_area_layout, null);
            spinner_country.setAdapter(areaAdapter);
        } else
        {
            areaAdapter.notifyDataSetChanged();
        }
    }

    // 国家
    private String countryName;
    /**
     * Id of the currency chosen in the currency spinner. It is sent with the post.
     */
    private long currencyId;
    /**
     * Holds the name of the province chosen in the second spinner. Submit requires it, and
     * saveData stores it as the draft's city name.
     */
    private String cityName;
    /**
     * Holds the name of the city chosen in the third spinner. This is the value the post sends in
     * the city position.
     */
    private String citysnames;
    /**
     * Name of the chosen district. It is null when the chosen city has no districts.
     */
    private String districtName;

    /**
     * Called with the chosen country's id. Loads that country's provinces into the second spinner.
     */
    private void dopostPro(long cityId)
    {
        String language = AbSharedUtil.getString(getActivity(), "language");
        SelectedProvinceRequest request = new SelectedProvinceRequest(cityId, language);
        request.start(context, new APIResponseHandler<SelectedProvinceResponse>()
        {

            @Override
            public void handleResponse(SelectedProvinceResponse response)
            {

                if (getActivity() != null)
                {
                    setContentShown(true);
                    // A non-200 status or a null list changes nothing, so the second spinner keeps
                    // its previous entries.
                    if (response.getStatus() == 200)
                    {
                        if (response.getData() != null)
                        {
                            citydata = response.getData();
                            fillCityData();
                        }
                    }
                }

            }

            // Province, city and district failures only clear the loading state. No toast is
            // shown, and the lower spinners keep whatever they last held.
            @Override
            public void handleError(String errorCode, String errorMessage)
            {
                if (getActivity() != null)
                {
                    setContentShown(true);
                }

            }
        });
    }

    /**
     * Installs a fresh province adapter. Android then reports the first province as selected,
     * which in turn loads its cities. An empty list leaves the old adapter and selections in
     * place.
     */
    public void fillCityData()
    {
        if (citydata != null && citydata.size() > 0)
        {
            // A new adapter is built on every response rather than refreshed, so the spinner's
            // selection starts again from the first item.
            cityAdapter = new CityStrAdapter(context, citydata, R.layout.item_area_layout, null);
            spinner_pro.setAdapter(cityAdapter);
        }
    }

    /**
     * Called with the chosen province's id. Loads that province's cities into the third spinner.
     */
    public void dopostCity(long proId)
    {
        String language = AbSharedUtil.getString(getActivity(), "language");
        SelectedCityRequest request = new SelectedCityRequest(proId, language);
        request.start(context, new APIResponseHandler<SelectedCityResponse>()
        {

            @Override
            public void handleResponse(SelectedCityResponse response)
            {

                if (getActivity() != null)
                {
                    setContentShown(true);
                    if (response.getStatus() == 200)
                    {
                        if (response.getData() != null)
                        {
                            cityNameData = response.getData();
                            fillCityNameData();
                        }
                    }
                }

            }

            @Override
            public void handleError(String errorCode, String errorMessage)
            {
                if (getActivity() != null)
                {
                    setContentShown(true);
                }

            }
        });
    }

    /**
     * Installs a fresh city adapter whose first item then becomes selected and loads that city's
     * districts. An empty list changes nothing.
     */
    public void fillCityNameData()
    {
        if (cityNameData != null && cityNameData.size() > 0)
        {
            cityNameAdapter = new SelectedCityNameAdapter(context, cityNameData, R.layout.item_area_layout,
                    null);
            spinner_city.setAdapter(cityNameAdapter);
        }
    }

    /**
     * Called with the chosen city's id. Loads its districts into the fourth spinner.
     */
    public void dopostDistrict(long cityid)
    {
        String language = AbSharedUtil.getString(getActivity(), "language");
        SelectedDistrictRequest request = new SelectedDistrictRequest(cityid, language);
        request.start(context, new APIResponseHandler<SelectedDistrictResponse>()
        {

            @Override
            public void handleResponse(SelectedDistrictResponse response)
            {

                if (getActivity() != null)
                {
                    setContentShown(true);
                    if (response.getStatus() == 200)
                    {
                        if (response.getData() != null)
                        {
                            districtdata = response.getData();
                            fillDistrictData();
                        }
                    }
                }

            }

            @Override
            public void handleError(String errorCode, String errorMessage)
            {
                if (getActivity() != null)
                {
                    setContentShown(true);
                }

            }
        });
    }

    /**
     * Unlike the upper levels, an empty district list still replaces the adapter. That clears the
     * spinner's old entries.
     */
    public void fillDistrictData()
    {
        if (districtdata != null)
        {
            // An empty adapter reports no selection, so districtName is cleared here. Otherwise a
            // district from the previous city would still be sent.
            if (districtdata.isEmpty())
            {
                districtName = null;
            }
            districtAdapter = new DistrictAdapter(context, districtdata, R.layout.item_area_layout, null);
            spinner_district.setAdapter(districtAdapter);
        }
    }

    /**
     * Handles the submit and back buttons and the photo view. It also handles the three buttons of
     * the photo-source popup, which are bound only after selectImage injects that popup's view.
     */
    @OnClick(
    { R.id.id_release_event_btn, R.id.activity_back, R.id.id_frag_release_event_photo,
            R.id.avatar_change_choose_image_layout, R.id.avatar_change_take_picture_layout,
            R.id.ll_cancle })
    public void onClick(View clickedView)
    {
        if (clickedView.getId() == R.id.id_release_event_btn)
        {
            // The checks run in order, and the first empty field shows its own toast and stops.
            // Title, the three times, country, province, address, court, fee, attendee count,
            // level and phone are required; remark, city, district and photo are optional.
            if (TextUtils.isEmpty(tv_event_content.getText().toString()))
            {
                AbToastUtil
                .showCustomerToast(
                        context,
                        getResources()
                        .getString(
                                R.string.post_event_input_event_title));
                return;
            } else if (TextUtils.isEmpty(tv_event_starttime.getText().toString()))
            {
                AbToastUtil.showCustomerToast(context,
                        getResources().getString(R.string.enter_starttime));
                return;
            } else if (TextUtils.isEmpty(tv_event_endtime.getText().toString()))
            {
                AbToastUtil.showCustomerToast(context,
                        getResources().getString(R.string.enter_endtime));
                return;

            } else if (TextUtils.isEmpty(tv_event_stoptime.getText().toString()))
            {
                AbToastUtil.showCustomerToast(context,
                        getResources().getString(R.string.enter_cutoff_time));
                return;

            } else if (TextUtils.isEmpty(countryName))
            {
                AbToastUtil.showCustomerToast(context,
                        getResources().getString(R.string.enter_area));
                return;

            } else if (TextUtils.isEmpty(cityName))
            {
                AbToastUtil
                .showCustomerToast(context,
                        getResources().getString(R.string.enter_city));
                return;

            } else if (TextUtils.isEmpty(tv_details_area.getText().toString()))
            {
                AbToastUtil.showCustomerToast(context,
                        getResources().getString(R.string.enter_address));
                return;
            } else if (TextUtils.isEmpty(tv_count.getText().toString()))
            {
                AbToastUtil.showCustomerToast(context,
                        getResources().getString(R.string.enter_court_name));
                return;

            } else if (TextUtils.isEmpty(tv_fee.getText().toString()))
            {
                AbToastUtil.showCustomerToast(context,
                        getResources().getString(R.string.enter_fee));
                return;

            } else if (TextUtils.isEmpty(tv_attennum.getText().toString()))
            {
                AbToastUtil.showCustomerToast(context,
                        getResources().getString(R.string.enter_number));
                return;
            } else if (TextUtils.isEmpty(tv_level.getText().toString()))
            {
                AbToastUtil.showCustomerToast(context,
                        getResources().getString(R.string.enter_level));
                return;
            } else if (TextUtils.isEmpty(tv_phone.getText().toString()))
            {
                AbToastUtil
                .showCustomerToast(context,
                        getResources()
                        .getString(R.string.input_phone));
                return;
            } else if (!AbStrUtil.isMobileNo(tv_phone.getText().toString()))
            {
                // A phone number that is present must also pass AbStrUtil.isMobileNo before the
                // rules dialog is shown.
                AbToastUtil.showCustomerToast(context,
                        getResources().getString(R.string.find_pwd_rightphone));
                return;
            }
            // This only opens the rules dialog. The request is sent once the user confirms there.
            ReleaseEventPost();

        } else if (clickedView.getId() == R.id.activity_back)
        {
            // The draft is saved before finishing, so an unfinished form can be restored by
            // loadBufferData next time.
            saveData();
            getActivity().finish();
            getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
        } else if (clickedView.getId() == R.id.id_frag_release_event_photo)
        {
            // With no photo yet, tapping opens the source picker. With a photo, tapping opens it
            // in an external viewer.
            if (TextUtils.isEmpty(filePath))
            {
                selectImage();
            } else
            {
                // If no app can show the image, the exception is swallowed and nothing happens.
                try
                {
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    Uri mUri = Uri.parse("file://" + filePath);
                    it.setDataAndType(mUri, "image/*");
                    startActivity(it);
                } catch (Exception e)
                {
                }
            }
        } else if (clickedView.getId() == R.id.avatar_change_choose_image_layout)
        {
            // The source popup is closed before leaving for the gallery, so it is not still
            // showing on return.
            AbDialogUtil.removeDialog(viewhead);
            // The old photo is dropped as soon as a new source is chosen. Backing out of the
            // gallery or crop then leaves no photo set.
            filePath = null;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            try
            {
                startActivityForResult(intent, REQUEST_PICK_PICTURE);
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        } else if (clickedView.getId() == R.id.avatar_change_take_picture_layout)
        {
            AbDialogUtil.removeDialog(viewhead);
            try
            {
                filePath = null;
                // A millisecond timestamp names the capture file, so each capture gets a new file
                // in the image download directory.
                String mFileName = System.currentTimeMillis() + ".jpg";
                mCurrentPhotoFile = new File(AbFileUtil.getImageDownloadDir(context),
                        mFileName);

                Intent intent = new Intent();
                intent.setAction("android.media.action.IMAGE_CAPTURE"); // 照相
                // EXTRA_OUTPUT asks the camera app to write the full picture into
                // mCurrentPhotoFile. The result handler then reads that file instead of the
                // returned intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(mCurrentPhotoFile));
                intent.putExtra("return-data", true);
                startActivityForResult(intent, REQUEST_TAKE_PICTURE);
            } catch (Exception e)
            {
                // Any failure while starting the camera, including the case where no camera app
                // exists, shows the camera-not-found toast.
                AbToastUtil.showCustomerToast(context,
                        getResources().getString(R.string.system_camera_not_found));
            }
        } else if (clickedView.getId() == R.id.ll_cancle)
        {
            // Cancel only closes the source popup and leaves the current photo as it is.
            AbDialogUtil.removeDialog(viewhead);
        }

    }

    /**
     * 时间
     */
    private AbDialogUtil.MyPop myDatePop;
    /**
     * Like timeChoicebtnconfirm, this button lives in the date popup's layout. It is bound only
     * when showDateWheel injects that popup.
     */
    @ViewInject(R.id.tv_choice_date_cancle)
    private Button timeChoicebtncancel;

    /**
     * Toggles the date-time popup. If it is showing, it closes. Otherwise a new popup is built
     * whose confirm button writes into dateView.
     */
    private void showDateWheel(final TextView dateView)
    {

        // A second tap on any time field while the popup is open closes it instead of stacking
        // another one.
        if (myDatePop != null && myDatePop.getPopupWindow() != null
                && myDatePop.getPopupWindow().isShowing())
        {
            myDatePop.getPopupWindow().dismiss();
        } else
        {

            dateChoicePop = View.inflate(context, R.layout.pop_choice_ymdhm_layout, null);

            myDatePop = AbDialogUtil.showDatePopWindow(context, dateChoicePop, getActivity()
                    .getWindow().getDecorView());
            // Injecting the new popup view rebinds timeChoicebtnconfirm and timeChoicebtncancel to
            // this popup's buttons, so the listeners below attach to the visible popup.
            ViewUtils.inject(this, dateChoicePop);

            timeChoicebtnconfirm.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // Reads the wheel's current values from AbDialogUtil rather than from the
                    // popup view itself.
                    ChoiceDate showDate = AbDialogUtil.showDate();
                    StringBuffer sb = new StringBuffer();
                    sb.append(showDate.getYear())
                    .append("-")
                    .append(showDate.getMonth())
                    .append("-")
                    .append(showDate.getDay())

                    .append(" ")
                    .append(showDate.getHour())
                    .append(":")
                    .append(showDate.getMinute());
                    // The text becomes year-month-day, a space, then hour:minute, each part as
                    // ChoiceDate returns it. Submit only checks that this text is not empty.
                    dateView.setText(AbStrUtil.parseEmpty(sb.toString()));
                    myDatePop.getPopupWindow().dismiss();
                }
            });

            // Cancel closes the popup without changing the field.
            timeChoicebtncancel.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    if (myDatePop != null && myDatePop.getPopupWindow() != null
                            && myDatePop.getPopupWindow().isShowing())
                    {
                        myDatePop.getPopupWindow().dismiss();
                    }
                }
            });

        }
    }

    /**
     * Shows the photo-source popup at screen width, anchored on the form's root view.
     */
    private void selectImage()
    {
        viewhead = getActivity().getLayoutInflater().inflate(R.layout.pop_headphoto_layout,
                null);
        AbDialogUtil.showPopWindow2(context, view, viewhead,
                ScreenUtils.getScreenWidth(context));
        // Injection binds the popup's choose, take and cancel layouts to onClick. That is how
        // those branches get reached.
        ViewUtils.inject(this, viewhead);
    }

    // 发布

    public void ReleaseEventPost()
    {
        // Each call builds a new rules dialog and replaces reporteditDailog, so the two button
        // listeners below always close the one just shown.
        View mView = View.inflate(context, R.layout.dialog_rule, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(mView);
        reporteditDailog = builder.create();
        // Zero spacing lets the custom layout fill the dialog without the default inset around it.
        reporteditDailog.setView(mView, 0, 0, 0, 0);
        reporteditDailog.show();
        Button bt_cancel = (Button) mView.findViewById(R.id.bt_cancel);
        Button bt_confirm = (Button) mView.findViewById(R.id.bt_confirm);
        TextView title = (TextView) mView.findViewById(R.id.tv_dialog_title);
        TextView et_name = (TextView) mView
        .findViewById(R.id.id_dialog_edit_report_content);
        et_name.setText(getResources().getString(R.string.tennes_rule));
        title.setText(getResources().getString(R.string.about_tennis_rule));
        bt_cancel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                reporteditDailog.dismiss();

            }
        });
        // Only confirming the rules sends the post. Cancel just closes the dialog and keeps the
        // form as it is.
        bt_confirm.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // ReleasePost shows its loading dialog before this rules dialog closes.
                ReleasePost();
                reporteditDailog.dismiss();

            }
        });
    }

    /**
     * 发布的请求
     */
    private void ReleasePost()
    {
        // The loading dialog is closed in handleResponse and handleError.
        dialog = createLoadingDialog(context, getResources().getString(R.string.releaseing));
        // A local File is built only when a photo is set. Otherwise null is passed as the picture.
        dialog.show();
        File filepic = null;
        if (filePath != null)
        {
            filepic = new File(filePath);
        }

        // The post carries the logged-in user's id and the stored location. The third spinner's
        // value (the city) is sent as the city name.
        TenezLocation locDao = LocationDao.getInstance(context).getLocation();
        ReleaseEventRequest request = new ReleaseEventRequest(UserDao.getInstance(context)
                .getUser().getId(), tv_event_content.getText().toString().trim(),
                tv_event_starttime.getText().toString().trim(), tv_event_endtime.getText()
                .toString().trim(), tv_event_stoptime.getText().toString().trim(),
                countryName, citysnames, districtName,
                tv_details_area.getText().toString().trim(), tv_count.getText().toString()
                .trim(), tv_fee.getText().toString().trim(), tv_attennum.getText().toString()
                .trim(), currencyId, tv_level.getText().toString().trim(), tv_phone
                .getText().toString().trim(), ed_hosting.getText().toString().trim(),
                filepic, locDao.getLongitude(), locDao.getLautitude());

        // Only the status code of the response is read.
        request.start(context, new APIResponseHandler<DeletedDynamicResponse>()
        {

            @Override
            public void handleResponse(DeletedDynamicResponse response)
            {
                if (getActivity() != null)
                {
                    // The loading dialog is closed only while the fragment is still attached,
                    // since everything in this handler is inside the getActivity() check.
                    if ((dialog != null) && dialog.isShowing())
                    {
                        dialog.dismiss();
                    }
                    if (response.getStatus() == 200)
                    {
                        AbToastUtil.showCustomerToast(context,
                                getResources().getString(R.string.release_s));
                        // Removing the draft after a successful post means the next visit starts
                        // with an empty form.
                        clearData();
                        // Result code 88 is what the calling activity receives when it started
                        // this screen for a result.
                        getActivity().setResult(88);
                        getActivity().finish();
                        getActivity()
                        .overridePendingTransition(0, R.anim.base_slide_right_out);

                    } else
                    {
                        AbToastUtil.showCustomerToast(getActivity(),
                                getResources().getString(R.string.release_failed));
                    }
                }
            }

            @Override
            public void handleError(String errorCode, String errorMessage)
            {
                // Here the loading dialog is closed before the attachment check, so it is
                // dismissed even if the fragment has already left its activity.
                if ((dialog != null) && dialog.isShowing())
                {
                    dialog.dismiss();
                }
                if (getActivity() != null)
                {
                    AbToastUtil.showCustomerToast(getActivity(),
                            getResources().getString(R.string.release_failed));
                }
            }
        });
    }

    /**
     * Maps a spinner position back to the list that filled that spinner. Each of the first three
     * levels then loads the level below, so changing one level refills every level under it.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        if (parent.getId() == R.id.id_release_event_countryname_spinner)
        {
            // Changing the country replaces countryName here, but the province and city names keep
            // their old values until the new lists arrive and report a selection.
            countryName = listArea.get(position).getCountryName();
            courtryId = listArea.get(position).getId();
            dopostPro(courtryId);

        } else if (parent.getId() == R.id.id_release_event_pname_spinner)
        {
            // The province spinner's choice is written into cityName and cityId, and its id loads
            // the province's cities.
            cityName = citydata.get(position).getProvinceName();
            cityId = citydata.get(position).getId();
            dopostCity(cityId);

        } else if (parent.getId() == R.id.id_release_event_cityname_spinner)
        {
            // The third spinner's choice goes into citysnames, and its id is kept in districtId to
            // load that city's districts.
            citysnames = cityNameData.get(position).getCityName();
            districtId = cityNameData.get(position).getId();
            dopostDistrict(districtId);

        } else if (parent.getId() == R.id.id_release_event_districts_spinner)
        {
            // This is the last level, so no further request is made.
            districtName = districtdata.get(position).getDistrictName();
        } else if (parent.getId() == R.id.id_spinner_currency)
        {
            // Position here matches the label order built in fillCurrencyData.
            currencyId = Currencysdata.get(position).getId();
        }

    }

    /**
     * Nothing is cleared when a spinner loses its selection. The previous names and ids stay in
     * place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }

    /**
     * Absolute path of the chosen photo, or null when there is none. It decides what the photo tap
     * does, whether the long press acts, what submit sends and what the draft stores.
     */
    private String filePath;

    // 裁剪头像的绝对路径
    private void cropImg(String path)
    {
        // Starts the crop screen with the path in the "PATH" extra. An empty path from the gallery
        // lookup shows the image-not-found toast instead.
        if (!TextUtils.isEmpty(path))
        {
            Intent intent = new Intent(context, CropImgEventActivity.class);
            intent.putExtra("PATH", path);
            startActivityForResult(intent, REQUEST_CROP_PICTURE);
        } else
        {
            AbToastUtil.showCustomerToast(context,
                    getResources().getString(R.string.notfound_img));
        }
    }

    /**
     * Shows the picture at filePath when one is set. BitmapFactory.decodeFile returns null when it
     * cannot decode, which clears the image view.
     */
    private void setBitmap()
    {
        if (!TextUtils.isEmpty(filePath))
        {
            try
            {
                Bitmap bm = BitmapFactory.decodeFile(filePath);
                iv_event_photo.setImageBitmap(bm);
            } catch (Exception e)
            {
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only data and the request code are read here; the camera case also checks the result code.
        super.onActivityResult(requestCode, resultCode, data);
        // Each result leads toward the crop screen, and only the crop result finally sets filePath
        // and the preview.
        switch (requestCode)
        {
            case REQUEST_PICK_PICTURE:
                if (data != null)
                {
                    Uri uri = data.getData();
                    // AbImageUtil.getPath turns the gallery's content URI into a file path for the
                    // crop screen.
                    cropImg(AbImageUtil.getPath(uri, getActivity()));
                }
                break;

            case REQUEST_TAKE_PICTURE:
                if (resultCode != Activity.RESULT_OK)
                {
                    break;
                }
                // The crop screen is opened 100 ms later through the handler, with the file the
                // camera was told to write.
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        cropImg(mCurrentPhotoFile.getAbsolutePath());
                    }
                }, 100);
                break;
            case REQUEST_CROP_PICTURE:
                if (data != null)
                {
                    // The crop screen returns the cropped file's path in the same "PATH" extra.
                    // From here on that path is the photo that gets posted and saved.
                    filePath = data.getStringExtra("PATH");
                    Bitmap bm = BitmapFactory.decodeFile(filePath);
                    iv_event_photo.setImageBitmap(bm);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Copies every text field, the three area names and the photo into a ReleaseEventBean and
     * stores it as the draft. Any exception is swallowed, so leaving the screen is never blocked
     * by the save.
     */
    public void saveData()
    {
        try
        {
            ReleaseEventBean eventBean = new ReleaseEventBean();

            eventBean.setName(tv_event_content.getText().toString());
            eventBean.setStartTime(tv_event_starttime.getText().toString());
            eventBean.setEndTime(tv_event_endtime.getText().toString());
            eventBean.setDeadline(tv_event_stoptime.getText().toString());
            eventBean.setAddress(tv_details_area.getText().toString());
            eventBean.setCountryName(countryName);
            eventBean.setCityName(cityName);
            eventBean.setDistrictName(districtName);
            eventBean.setCourt(tv_count.getText().toString());
            eventBean.setFee(tv_fee.getText().toString());
            eventBean.setAttendeeNum(tv_attennum.getText().toString());
            eventBean.setLevel(tv_level.getText().toString());
            eventBean.setPhone(tv_phone.getText().toString());
            eventBean.setRemark(ed_hosting.getText().toString());
            // The picture is stored as a File only when set. loadBufferData checks that file again
            // before restoring it.
            if (!TextUtils.isEmpty(filePath))
            {
                eventBean.setPicFile(new File(filePath));
            }

            LruCache<String, Object> myLruCache = TennezBuffer.getMyLruCache();
            if (myLruCache != null)
            {
                // The draft is kept under the single key "event_release", so only one unfinished
                // event is stored at a time.
                myLruCache.remove("event_release");
                myLruCache.put("event_release", eventBean);
            }
        } catch (Exception e)
        {
        }
    }

    /**
     * Removes the draft after a successful post. A missing cache or any exception is ignored.
     */
    public void clearData()
    {
        try
        {
            LruCache<String, Object> myLruCache = TennezBuffer.getMyLruCache();
            if (myLruCache != null)
            {
                myLruCache.remove("event_release");// 移除
            }
        } catch (Exception e)
        {
        }
    }

}
