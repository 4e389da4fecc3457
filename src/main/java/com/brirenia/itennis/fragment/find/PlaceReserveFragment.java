/*
 * Runs a court booking screen for one venue, with a draft booking kept in a CourtResever object.
 * initData reads the venue id, name and currency text from the launching intent and requests the
 * venue detail. The response fills a price list and a court-type spinner. Choosing a court type, a
 * date, start and end hours, and typing a court count each update the draft, and each calls
 * accountCost to recompute the price. The back button stores the draft in the shared LruCache
 * under "place_reserve", and fillData and fillCourtTypeData read it back when the screen opens
 * again. The booking button checks the input, shows the venue rules, and on confirm posts the
 * booking; the cache entry is removed on success.
 */
package com.brirenia.itennis.fragment.find;

import ab.util.AbDateUtil;
import ab.util.AbDialogUtil;
import ab.util.AbStrUtil;
import ab.util.AbToastUtil;
import ab.util.model.ChoiceDate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.util.LruCache;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.adapter.CourtReservetopAdapter;
import com.brirenia.itennis.adapter.CourtTypeNameAdapter;
import com.brirenia.itennis.adapter.CourtTypeNumberAdapter;
import com.brirenia.itennis.api.request.find.DestineCourtRequest;
import com.brirenia.itennis.api.request.find.PlaceDetailRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.find.PlaceDetailResponse;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;
import com.brirenia.itennis.bean.CourtResever;
import com.brirenia.itennis.bean.MyCourtPrice;
import com.brirenia.itennis.bean.PlaceDetail;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.buffer.TennezBuffer;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/***
 * 场地百科－球场预订界面
 *
 */
public class PlaceReserveFragment extends BaseFragment implements
        AdapterView.OnItemSelectedListener {

    /**
     * List that shows every court type of the venue through CourtReservetopAdapter; its adapter is
     * set only once, in fillCourtTypeData.
     */
    @ViewInject(R.id.id_frag_court_price_gv)
    // 场地价格表
    private ListView lv_court_type;

    /**
     * Spinner whose selection picks the court type being booked; this fragment is its
     * OnItemSelectedListener, which sets courtNumber and the draft's court type.
     */
    @ViewInject(R.id.id_frag_conrt_type_spinner)
    // 场地类型下拉列表
    private Spinner courtSpinner;
    private CourtReservetopAdapter courttypeAdapter; // 球场场地类型顶部适配器
    private CourtTypeNameAdapter courtTypeAdapter; // 球场场地类型下拉列表适配器
    /**
     * Declared but never assigned or read in this class.
     */
    private CourtTypeNumberAdapter courtNumberAdapter;
    // 球场场地类型数据
    private List<PlaceDetail.Court> courtTypeData;
    private PlaceDetail placeDetail; // 球场详情
    private long courtId; // 球场ID
    private String courtName; // 球场名称
    // 汇率、缩写、符号
    private double exchangeRate;
    private String abbreviate;
    private String symbol;

    @ViewInject(R.id.id_frag_court_userphone)
    private EditText ed_userphone; // 手机号
    @ViewInject(R.id.id_frag_court_useremail)
    private EditText ed_email; // 邮箱
    @ViewInject(R.id.id_frag_court_remark)
    private EditText ed_remark; // 备注

    @ViewInject(R.id.id_frag_court_name)
    private TextView tv_courtName; // 球场名
    @ViewInject(R.id.id_frag_conrt_number_edit)
    private EditText ed_court_num; // 场地数量
    @ViewInject(R.id.id_frag_court_reserve_money)
    private TextView tv_account; // 预订金额

    @ViewInject(R.id.id_frag_court_date_ed)
    private TextView ed_date; // 预订日期
    @ViewInject(R.id.id_frag_start_date_ed)
    private TextView ed_startdate; // 开始日期(小时分钟)
    @ViewInject(R.id.id_frag_end_date_ed)
    private TextView ed_enddate; // 结束日期(小时分钟)

    @ViewInject(R.id.id_frag_court_username)
    private EditText ed_username; // 预订人姓名
    /**
     * Both picker buttons live in the popup layouts; they are re-bound each time a popup is
     * inflated by injecting into that popup view, so the listeners set afterwards apply to the
     * popup now showing.
     */
    @ViewInject(R.id.tv_choice_date_cancle)
    private Button timeChoicebtncancel;
    @ViewInject(R.id.tv_choice_date_confirm)
    private Button timeChoicebtnconfirm;

    /**
     * A single popup handle shared by the date and hour pickers; opening either picker while one
     * is showing only closes it.
     */
    private AbDialogUtil.MyPop myDatePop;
    private View dateChoicePop;
    private String isWeekend; // 平时/周末
    /**
     * Draft booking edited by every handler; fillData makes sure it is non-null by taking it from
     * the cache or creating an empty one.
     */
    private CourtResever courtResever;// 球场预订
    private Dialog dialog;

    private User currUser;

    /**
     * Bound to the same view id as ed_court_num, so both fields refer to one EditText.
     */
    @ViewInject(R.id.id_frag_conrt_number_edit)
    private EditText courtnumberSpinner; // 场地数量
    /**
     * Number of courts of the selected type, taken from the spinner item's quantity; the booking
     * button rejects a larger count.
     */
    private int courtNumber; // 场地数量

    private AlertDialog reporteditDailog;  // 弹出框

    @Override
    protected View initView(LayoutInflater inflater) {
        View baseView = inflater.inflate(R.layout.frag_place_reserve_layout,
                null);
        ViewUtils.inject(this, baseView);

        // Keeps the content hidden until the venue detail request answers; both result paths in
        // getCourtMsg show it again.
        setContentShown(false);
        return baseView;
    }

    /**
     * Fills the contact fields from the logged-in user, then lets a cached draft override them, so
     * text entered earlier wins over profile data.
     */
    private void fillData() {
        ed_username.setText(AbStrUtil.parseEmpty(currUser.getName()));
        ed_userphone.setText(AbStrUtil.parseEmpty(currUser.getPhone()));
        ed_email.setText(AbStrUtil.parseEmpty(currUser.getEmail()));

        courtSpinner.setOnItemSelectedListener(this);
        if (TennezBuffer.getMyLruCache() != null
                && TennezBuffer.getMyLruCache().get("place_reserve") != null) { // 已在内存中，取出
            courtResever = (CourtResever) TennezBuffer.getMyLruCache().get(
                    "place_reserve");
        }
        if (courtResever != null) {
            // Start and end are stored as whole hours and shown with ":00" appended, e.g. 8 is
            // shown as "8:00".
            ed_startdate.setText(courtResever.getStartTime() + ":00");
            ed_enddate.setText(courtResever.getEndTime() + ":00");
            ed_username.setText(AbStrUtil.parseEmpty(courtResever.getName()));
            ed_userphone.setText(AbStrUtil.parseEmpty(courtResever.getPhone()));
            ed_email.setText(AbStrUtil.parseEmpty(courtResever.getEmail()));
        } else
            courtResever = new CourtResever();
    }

    @Override
    protected void initData() {
        // currUser must be loaded before getCourtMsg and fillData, because both read it.
        currUser = UserDao.getInstance(context).getUser();

        this.setActionBarDefault(getResources().getString(
                        R.string.court_reserve_title),              // 标题
                // 左按钮
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The draft is cached before the activity finishes, so reopening this
                        // screen restores the entered data.
                        saveData();
                        getActivity().finish();
                        getActivity().overridePendingTransition(0,
                                R.anim.base_slide_right_out);
                    }
                }, null, null);

        courtName = getActivity().getIntent().getStringExtra(
                "court_name");
        tv_courtName.setText(AbStrUtil.parseEmpty(courtName));
        // Falls back to -1 when the intent carries no court id; the value is sent as-is in both
        // requests.
        courtId = getActivity().getIntent().getLongExtra(
                "court_id", -1);

        exchangeRate = getActivity().getIntent().getDoubleExtra(
                "exchangeRate", 0.00);
        abbreviate = getActivity().getIntent().getStringExtra(
                "abbreviate");
        symbol = getActivity().getIntent().getStringExtra(
                "symbol");

        getCourtMsg();

        // Each change to the count field stores the new count in the draft and recomputes the
        // cost. An empty field counts as 0, so clearing it drops the cost to 0.
        ed_court_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String str = s.toString();
                if (TextUtils.isEmpty(str)) {
                    str = "0";
                }

                courtResever.setCount(Integer.parseInt(str));
                accountCost();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs after the count watcher is attached, so the cached count that fillCourtTypeData
        // writes into the field later also goes through the watcher and recomputes the cost.
        fillData();
    }

    @OnClick({R.id.id_frag_court_destine_btn, R.id.id_frag_linear_date,
            R.id.id_frag_linear_starttime, R.id.id_frag_linear_endtime})
    public void mClick(View v) {
        // Booking checks in order: the count may not exceed courtNumber, and the cost must not be
        // 0. A cost of 0 covers a missing date, an end hour not after the start hour, a count of
        // 0, and hours outside every price band.
        if (v.getId() == R.id.id_frag_court_destine_btn) { // 预订
            String numStr = ed_court_num.getText().toString();
            if (TextUtils.isEmpty(numStr)) {
                numStr = "0";
            }
            // An empty count field is treated as 0 here, matching the text watcher.
            if (Integer.parseInt(numStr) > courtNumber) {
                // 预订场地数量不能超过场地总数
                AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_court_most) + courtNumber + "个");
            } else if (courtResever.getCost() == 0) {   // 未输入数据

                AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_input_information_right));
            } else {
                // 显示球场预订规则
                showpRuleDialog();
            }


        } else if (v.getId() == R.id.id_frag_linear_date) { // 预订日期
            showDateWheel();
        } else if (v.getId() == R.id.id_frag_linear_starttime) { // 预订开始时间
            showDateWheelHour(ed_startdate);
        } else if (v.getId() == R.id.id_frag_linear_endtime) { // 预订结束时间
            showDateWheelHour(ed_enddate);
        }
    }

    /**
     * Shows the venue rules in a dialog. Cancel only closes it; confirm shows a loading dialog and
     * posts the booking from the draft and the current field texts.
     */
    private void showpRuleDialog() {
        View mView = View.inflate(context, R.layout.dialog_rule, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(mView);
        reporteditDailog = builder.create();
        // Sets the view again with zero spacing so the custom layout fills the dialog.
        reporteditDailog.setView(mView, 0, 0, 0, 0);
        reporteditDailog.show();
        Button bt_cancel = (Button) mView.findViewById(R.id.bt_cancel);
        Button bt_confirm = (Button) mView
                .findViewById(R.id.bt_confirm);

        TextView title = (TextView) mView
                .findViewById(R.id.tv_dialog_title);
        TextView et_name = (TextView) mView
                .findViewById(R.id.id_dialog_edit_report_content);
        et_name.setText(getResources().getString(R.string.place_rule));
        title.setText(getResources().getString(R.string.about_place_rule));

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reporteditDailog.dismiss();
            }
        });
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The loading dialog is kept in a field so that the booking response handlers can
                // dismiss it.
                dialog = createLoadingDialog(context, getResources().getString(R.string.find_booking));
                dialog.setCancelable(true);
                dialog.show();

                // 球场预订
                DestineCourtPost(currUser.getId(), courtId,
                        ed_email.getText().toString(), ed_userphone
                                .getText().toString(), ed_username
                                .getText().toString(), ed_remark
                                .getText().toString(), courtResever.getDate(),
                        courtResever.getStartTime() + ":00",
                        courtResever.getEndTime() + ":00",
                        courtResever.getCost(),
                        courtResever.getCount(),
                        courtResever.getCourtTypeId());
                reporteditDailog.dismiss();
            }
        });

    }

    // 获取球场信息
    private void getCourtMsg() {
        // The court id is sent as a string.
        PlaceDetailRequest request = new PlaceDetailRequest(currUser.getId(), courtId + "");

        request.start(context, new APIResponseHandler<PlaceDetailResponse>() {

            @Override
            public void handleResponse(PlaceDetailResponse response) {

                // Skips the result when the fragment has no activity any more, so no views or
                // resources are touched after detachment.
                if (getActivity() == null) return;

                setContentShown(true);

                if (response.getStatus() == 200
                        && response.getData() != null) {

                    placeDetail = response.getData();

                    // When the venue has no court pieces, courtTypeData stays null, nothing is
                    // shown, and no cost can be computed.
                    if (response.getData().getCourtPiece() == null || response.getData().getCourtPiece().size() <= 0)
                        return;
                    courtTypeData = response.getData().getCourtPiece();

                    fillCourtTypeData();
                }
            }

            @Override
            public void handleError(String errorCode, String errorMessage) {
                if (getActivity() == null) return;

                setContentShown(true);
            }
        });
    }

    // 填充球场类型数据
    public void fillCourtTypeData() {
        // The list adapter is created only once and later calls just refresh it. The spinner
        // adapter is rebuilt on each call, and setting it triggers onItemSelected for the first
        // type.
        if (courtTypeData == null || courtTypeData.size() <= 0)
            return;


        if (courttypeAdapter == null) {

            courttypeAdapter = new CourtReservetopAdapter(context,
                    courtTypeData, R.layout.item_court_reserve_layout, null);
            lv_court_type.setAdapter(courttypeAdapter);
        } else
            courttypeAdapter.notifyDataSetChanged();


        courtTypeAdapter = new CourtTypeNameAdapter(context, courtTypeData,
                R.layout.item_area_layout, null);
        courtSpinner.setAdapter(courtTypeAdapter);
        // Restores the cached count, date and remark. Writing the count goes through the text
        // watcher, which recomputes the cost.
        if (TennezBuffer.getMyLruCache() != null
                && TennezBuffer.getMyLruCache().get("place_reserve") != null) {
            CourtResever mCourtResever = (CourtResever) TennezBuffer
                    .getMyLruCache().get("place_reserve");
            ed_court_num.setText(mCourtResever.getCount() + "");
            ed_date.setText(AbStrUtil.parseEmpty(mCourtResever.getDate()));
            ed_remark.setText(AbStrUtil.parseEmpty(mCourtResever.getRemark()));
        }
    }

    // 预订场地
    public void DestineCourtPost(long userId, long courtId, String eamil,
                                 String phone, String name, String remark, String date,
                                 String startDate, String endDate, double payAmout,
                                 long destineCourtNo, long courtPiece) {

        // Carries every booking field, including the client-computed cost in payAmout, to the
        // server.
        DestineCourtRequest request = new DestineCourtRequest(userId, courtId,
                eamil, phone, name, remark, date, startDate, endDate, payAmout,
                destineCourtNo, courtPiece);

        request.start(context, new APIResponseHandler<ModifyNameResponse>() {
            @Override
            public void handleResponse(ModifyNameResponse response) {
                if (getActivity() == null) return;

                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                // Status 200 means the booking went through: the cached draft is cleared and the
                // screen closes. Status 204 leaves the screen open with a notice about an unpaid
                // court booking. Any other status only closes the loading dialog.
                if (response.getStatus() == 200) {

                    // 清空缓存数据
                    clearData();

                    AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_book_success));
                    getActivity().finish();
                } else if (response.getStatus() == 204) {
                    AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_still_umpaid_court));
                }

            }

            @Override
            public void handleError(String errorCode, String errorMessage) {
                // The loading dialog is closed before the activity check, so it is closed even
                // when the fragment has been detached.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                if (getActivity() == null) return;

                AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_book_failed));
            }
        });
    }

    // 日期
    private void showDateWheel() {

        // Acts as a toggle: a click while a picker is showing only closes it.
        if (myDatePop != null && myDatePop.getPopupWindow() != null
                && myDatePop.getPopupWindow().isShowing()) {
            myDatePop.getPopupWindow().dismiss();
        } else {
            dateChoicePop = View.inflate(context,
                    R.layout.pop_choice_ymdhm_layout, null);
            myDatePop = AbDialogUtil.showDatePopWindowDate(context,
                    dateChoicePop, getActivity().getWindow().getDecorView());
            // Injection into the popup view re-binds the two picker buttons to this popup's
            // buttons before their listeners are set.
            ViewUtils.inject(this, dateChoicePop);

            timeChoicebtnconfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChoiceDate showDate = AbDialogUtil.showDate();
                    StringBuffer sb = new StringBuffer();
                    // Builds the date as year-month-day with no zero padding of month or day; the
                    // same string is stored in the draft, shown in the field, and parsed with the
                    // "yyyy-MM-dd" pattern.
                    sb.append(showDate.getYear()).append("-")
                            .append(showDate.getMonth()).append("-")
                            .append(showDate.getDay());
                    myDatePop.getPopupWindow().dismiss();

                    int strDate = AbDateUtil
                            .getWeekNumber2(sb.toString(), "yyyy-MM-dd");
                    // A week number of 6 or 0 marks the date as weekend, which makes accountCost
                    // use the weekend price bands.
                    if (strDate == 6 || strDate == 0) { // 周六周日
                        courtResever.setWeek(true);
                        isWeekend = "周末";
                    } else {
                        isWeekend = "平时";
                        courtResever.setWeek(false);
                    }

                    courtResever.setDate(sb.toString());
                    ed_date.setText(AbStrUtil.parseEmpty(sb.toString()));

                    // 计算预订金额
                    accountCost();
                }
            });
            timeChoicebtncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myDatePop != null
                            && myDatePop.getPopupWindow() != null
                            && myDatePop.getPopupWindow().isShowing()) {
                        myDatePop.getPopupWindow().dismiss();
                    }
                }
            });
        }
    }

    // 小时
    private void showDateWheelHour(final TextView tvstr) {
        // Same toggle as showDateWheel, but with the hour layout. The TextView passed in decides
        // whether the start or the end hour is set.
        if (myDatePop != null && myDatePop.getPopupWindow() != null
                && myDatePop.getPopupWindow().isShowing()) {
            myDatePop.getPopupWindow().dismiss();
        } else {
            dateChoicePop = View.inflate(context,
                    R.layout.pop_choice_hour_layout, null);
            myDatePop = AbDialogUtil.showDatePopWindowHour(context,
                    dateChoicePop, getActivity().getWindow().getDecorView());
            ViewUtils.inject(this, dateChoicePop);

            timeChoicebtnconfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChoiceDate showDate = AbDialogUtil.showDateHour();
                    try {
                        // If the hour text cannot be parsed, nothing is updated and the popup
                        // stays open, because the dismiss comes after the parse.
                        int time = Integer.parseInt(showDate.getHour());
                        tvstr.setText(time + ":00");
                        // Compares the view id to tell the start field from the end field; every
                        // other view is treated as the end field.
                        if (tvstr.getId() == R.id.id_frag_start_date_ed) {
                            courtResever.setStartTime(time);
                        } else
                            courtResever.setEndTime(time);

                        myDatePop.getPopupWindow().dismiss();
                        // 计算预订金额
                        accountCost();
                    } catch (Exception e) {
                    }
                }
            });
            timeChoicebtncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myDatePop != null
                            && myDatePop.getPopupWindow() != null
                            && myDatePop.getPopupWindow().isShowing()) {

                        myDatePop.getPopupWindow().dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

        // Takes the quantity before checking which view fired, so courtNumber always follows the
        // last selected item.
        courtNumber = courtTypeData.get(position).getQuantity();
        if (parent.getId() == R.id.id_frag_conrt_type_spinner) { // 场地类型
            String courtType = courtTypeData.get(position).getCourtType();
            courtResever.setCourtType(courtType);
            courtResever.setCourtTypeId(courtTypeData.get(position).getId());

            // 计算预订金额
            accountCost();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    // 计算预订金额
    protected void accountCost() {
        // Returns without touching the shown amount when no draft or no court data exists yet.
        if (courtResever == null || courtTypeData == null)
            return;

        PlaceDetail.Court myCourt = null;
        for (PlaceDetail.Court court : courtTypeData) {

            // Matches by court type text, not by id. The first piece with that type is used.
            if (court.getCourtType()
                    .equals(courtResever.getCourtType())) {
                myCourt = court;
                break;
            }
        }
        if (myCourt == null)
            return;
        List<PlaceDetail.CourtPrice> mycourtPrice = new ArrayList<PlaceDetail.CourtPrice>();
        if (courtResever.isWeek()) {
            for (PlaceDetail.CourtPrice courtPrice : myCourt
                    .getCourtPirce()) {
                if (courtPrice.isWeekType())
                    mycourtPrice.add(courtPrice);
            }
        } else {
            for (PlaceDetail.CourtPrice courtPrice : myCourt
                    .getCourtPirce()) {
                if (!courtPrice.isWeekType())
                    mycourtPrice.add(courtPrice);
            }
        }

        List<MyCourtPrice> myCourtPrices = new ArrayList<MyCourtPrice>();
        if (mycourtPrice != null) {
            for (PlaceDetail.CourtPrice courtPrice : mycourtPrice) {
                MyCourtPrice courtPriceA = new MyCourtPrice();
                // Only the hour part before ":" is kept, so a band from "8:00" to "10:00" becomes
                // 8 to 10 and minutes are dropped.
                courtPriceA.setStartTime(Integer.parseInt(courtPrice
                        .getTimeStart().split(":")[0]));
                courtPriceA.setEndTime(Integer.parseInt(courtPrice
                        .getTimeEnd().split(":")[0]));
                courtPriceA.setId(courtPrice.getId());
                courtPriceA.setPrice(courtPrice.getPrice());
                courtPriceA.setPriceType(courtPrice.getAbbreviate());
                myCourtPrices.add(courtPriceA);
            }
        }
        double disPrice = 0.0;

        // 预订时长
        int totalTime = courtResever.getEndTime()
                - courtResever.getStartTime();
        List<Integer> timeList = new ArrayList<Integer>();
        for (int i = 0; i < totalTime; i++) {
            timeList.add(courtResever.getStartTime() + i + 1);
        }
        if (myCourtPrices != null) {
            for (Integer integer : timeList) {
                for (MyCourtPrice myCourtPrice : myCourtPrices) {
                    // An hour is priced by every band where start < hour <= end. With the band
                    // 8–10 at price 50, hours 9 and 10 both match, so disPrice is 100. Overlapping
                    // bands would each add their price, and an hour outside every band adds
                    // nothing.
                    if (integer > myCourtPrice.getStartTime()
                            && integer <= myCourtPrice.getEndTime()) {
                        disPrice = disPrice + myCourtPrice.getPrice();
                    }
                }
            }
        }

        // Scales by the court count: 2 courts at disPrice 100 give a cost of 200.0, shown with the
        // abbreviation and the symbol in brackets.
        courtResever.setCost(courtResever.getCount() * disPrice);

        tv_account.setText(courtResever.getCost() + " " + abbreviate + "("
                + symbol + ")");
        Log.e("Court", courtResever.toString());
    }

    // 将数据存储到缓存中
    public void saveData() {
        try {
            LruCache<String, Object> myLruCache = TennezBuffer.getMyLruCache();

            // The date, hours, count and court type are already in the draft from their handlers;
            // only the free-text fields are copied here.
            courtResever.setName(ed_username.getText().toString());
            courtResever.setPhone(ed_userphone.getText().toString());
            courtResever.setEmail(ed_email.getText().toString());
            courtResever.setRemark(ed_remark.getText().toString());

            if (myLruCache != null) {
                myLruCache.remove("place_reserve");
                myLruCache.put("place_reserve", courtResever);
            }
        } catch (Exception e) {

        }

    }

    // 预订成功，清空数据
    public void clearData() {
        try {
            LruCache<String, Object> myLruCache = TennezBuffer.getMyLruCache();
            if (myLruCache != null) {
                myLruCache.remove("place_reserve");
            }
        } catch (Exception e) {

        }

    }

}
