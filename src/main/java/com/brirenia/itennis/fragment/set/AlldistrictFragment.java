/*
 * Lists the districts under one city and stores the tapped entry in the local user record.
 * initData loads the user, sets the tap handler and calls dopostDistrict, whose response replaces
 * listArea and, when it is non-empty, fills the list through fillDistrictData. A tap writes the
 * entry to the user, saves it through UserDao and closes the activity; no request is sent to the
 * server for the choice.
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
import com.brirenia.itennis.adapter.DistrictAdapter;
import com.brirenia.itennis.api.request.seletedarea.SelectedDistrictRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.seletedarea.SelectedDistrictResponse;
import com.brirenia.itennis.bean.Area;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AlldistrictFragment extends BaseFragment {

    /**
     * City id sent with the request; only the one-argument constructor sets it, so the empty
     * constructor leaves it at 0.
     */
    private long                        CityId;
    @ViewInject(R.id.id_frag_city_lv)
    private ListView                    areaLv;

    private DistrictAdapter             districtAdapter;
    private List<Area>                  listArea;
    private User                        currUser;

    @SuppressLint("ValidFragment")
    public AlldistrictFragment(long CityId) {
        this.CityId = CityId;
    }

    /** The system recreates the fragment through this constructor, after a rotation for one. */
    public AlldistrictFragment() {
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.frag_selected_city_layout, null);
        ViewUtils.inject(this, view);
        // The list stays hidden until dopostDistrict's callback shows the content, whether the
        // call succeeds or fails.
        setContentShown(false);
        return view;
    }

    @Override
    protected void initData() {
        currUser = UserDao.getInstance(context).getUser();
        setActionBarDefault(getResources().getString(R.string.selected_area_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
            }
        }, null, null);
        listArea = new ArrayList<>();
        areaLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped entry's getProvinceName value is what goes into the user's city
                // field; position indexes listArea, the same list the adapter was given.
                currUser.setCity(listArea.get(position).getProvinceName());
                UserDao.getInstance(context).saveUser(currUser);
                getActivity().finish();
            }
        });
        dopostDistrict(CityId);
    }

    public void dopostDistrict(long CityId) {
        // The stored "language" preference travels with the city id in the request.
        String language = AbSharedUtil.getString(getActivity(), "language");
        SelectedDistrictRequest request = new SelectedDistrictRequest(CityId, language);
        request.start(context, new APIResponseHandler<SelectedDistrictResponse>() {
            @Override
            public void handleResponse(SelectedDistrictResponse response) {
                // Skips all UI work when the fragment is no longer attached, as getActivity and
                // getResources would then be unusable.
                if (getActivity() != null) {
                    setContentShown(true);
                    // Success needs both status 200 and non-null data; any other reply keeps the
                    // list empty and shows the generic toast.
                    if (response.getStatus() == 200 && response.getData() != null) {
                        listArea = response.getData();
                        fillDistrictData();
                    } else {
                        AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
                    }
                }
            }

            @Override
            public void handleError(String error, String errorInfo) {
                if (getActivity() != null) {
                    setContentShown(true);
                    // Shows the server's errorInfo when present, otherwise the generic message.
                    AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorInfo) ? "Oops! System error. Please try again later." : errorInfo);
                }
            }
        });

    }

    public void fillDistrictData() {
        // No adapter is set for an empty list, so the screen stays blank and the tap handler never
        // fires.
        if (listArea != null && listArea.size() > 0) {
            districtAdapter = new DistrictAdapter(context, listArea, R.layout.item_area_layout, null);
            areaLv.setAdapter(districtAdapter);
        }
    }

}
