/*
 * Lists the cities or districts under one province and saves the one the user taps. initData loads
 * the stored user, sets the list's tap handler and calls dopostCity. The response replaces
 * listArea and, when it is non-empty, fillCityNameData builds the adapter. A tap sends the choice
 * with SaveCityOrDistrict, copies the entry's cnName and enName into the user's district fields,
 * saves the user locally and closes the activity.
 */
package com.brirenia.itennis.fragment.set;

import ab.util.AbSharedUtil;
import ab.util.AbToastUtil;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brirenia.itennis.R;
import com.brirenia.itennis.adapter.CityDistrictAdapter;
import com.brirenia.itennis.api.request.seletedarea.getCitysOrDistrictRequest;
import com.brirenia.itennis.api.request.set.SaveCityOrDistrictRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mine.BusinessCooperationResponse;
import com.brirenia.itennis.api.response.set.GetCitysOrdirctResponse;
import com.brirenia.itennis.bean.Area;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AllCitySelectedFragment extends BaseFragment {

    @ViewInject(R.id.id_frag_city_lv)
    private ListView                       areaLv;

    private CityDistrictAdapter            areaAdapter;
    private List<Area>                     listArea;

    private User                           currUser;
    /**
     * Province id sent with the request; only the one-argument constructor sets it, so a fragment
     * made through the empty constructor keeps the default 0.
     */
    private long                           ProId;

    @SuppressLint("ValidFragment")
    public AllCitySelectedFragment(long ProId) {
        this.ProId = ProId;
    }

    /** The system recreates the fragment through this constructor, after a rotation for one. */
    public AllCitySelectedFragment() {
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.frag_selected_city_layout, null);
        ViewUtils.inject(this, view);
        // The list stays hidden until dopostCity's callback runs, which shows the content on
        // success and on failure alike.
        setContentShown(false);
        return view;
    }

    @Override
    protected void initData() {
        currUser = UserDao.getInstance(context).getUser();
        setActionBarDefault(getResources().getString(R.string.frienddetails_area), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
            }
        }, null, null);
        // The response later reassigns this field rather than adding to it, so the tap handler
        // always indexes the same list the adapter was built from.
        listArea = new ArrayList<>();
        areaLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
                // The server save runs asynchronously and its result is not awaited; the local
                // user record is updated and the activity finished straight away.
                SaveCityOrDistrict(currUser.getId(), listArea.get(position).getId());
                currUser.setDistrict(listArea.get(position).getCnName());
                currUser.setDistrictenName(listArea.get(position).getEnName());
                UserDao.getInstance(context).saveUser(currUser);
                getActivity().finish();

            }
        });
        dopostCity(ProId);
    }

    public void dopostCity(long ProId) {
        // The stored "language" preference is sent along with the province id.
        String language = AbSharedUtil.getString(getActivity(), "language");
        getCitysOrDistrictRequest getcitysOrDistrictRequest = new getCitysOrDistrictRequest(ProId, language);
        getcitysOrDistrictRequest.start(context, new APIResponseHandler<GetCitysOrdirctResponse>() {

            @Override
            public void handleResponse(GetCitysOrdirctResponse response) {
                // The callback can arrive after the fragment has left its activity; this check
                // guards every later use of the activity and its resources.
                if (getActivity() != null) {
                    setContentShown(true);
                    // Both a non-200 status and null data count as failure; for example status 200
                    // with data null still shows the generic toast and an empty list.
                    if (response.getStatus() == 200 && response.getData() != null) {
                        listArea = response.getData();
                        fillCityNameData();
                    } else {
                        AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
                    }
                }
            }

            @Override
            public void handleError(String error, String errorInfo) {
                if (getActivity() != null) {
                    setContentShown(true);
                    // The server's errorInfo is preferred, with the generic message used when it
                    // is null or empty.
                    AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorInfo) ? "Oops! System error. Please try again later." : errorInfo);
                }
            }
        });

    }

    public void fillCityNameData() {
        // An empty result leaves the list without an adapter, so nothing is shown and no tap can
        // reach the handler.
        if (listArea != null && listArea.size() > 0) {
            areaAdapter = new CityDistrictAdapter(context, listArea, R.layout.item_area_layout, null);
            areaLv.setAdapter(areaAdapter);
        }
    }

    /**
     * Sends the user id and the chosen area id; both callbacks are empty, so neither outcome is
     * reported to the user.
     */
    public void SaveCityOrDistrict(long id, long addressid) {
        SaveCityOrDistrictRequest request = new SaveCityOrDistrictRequest(id, addressid);
        request.start(context, new APIResponseHandler<BusinessCooperationResponse>() {

            @Override
            public void handleResponse(BusinessCooperationResponse response) {

            }

            @Override
            public void handleError(String error, String errorInfo) {

            }
        });
    }
}
