/*
 * Shows a paged list of participants for the id passed in the host activity's intent extra "id".
 * Pull-to-refresh reloads page 1 and pull-up loads the next page of 10. The request callback
 * replaces or extends datas and then rebuilds or refreshes the adapter through fillData. If no id
 * is given, no request is made and the content stays hidden.
 */
package com.brirenia.itennis.fragment.find;

import ab.util.AbToastUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brirenia.itennis.R;
import com.brirenia.itennis.adapter.ParametersOfficialAdapter;
import com.brirenia.itennis.api.request.find.OfficialAllParamsRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.find.OfficialAllParamsResponse;
import com.brirenia.itennis.bean.OfficialPar;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class OfficialAllParamFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.id_sv_all_parameters)
    private SwipyRefreshLayout sv_all_parameters;
    @ViewInject(R.id.id_lv_all_parameters)
    private ListView id_lv_all_parameters;
    private ParametersOfficialAdapter adapter;
    private List<OfficialPar> datas;
    /**
     * The id comes from the host activity's intent and is sent with every page request.
     */
    private String id;

    private int pageNo = 1;


    @Override
    protected View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.frag_all_pepple_layout, null);
        ViewUtils.inject(this, view);
        // Content stays hidden until a response or an error arrives.
        setContentShown(false);
        sv_all_parameters.setColorScheme(R.color.click, R.color.choice);
        sv_all_parameters.setOnRefreshListener(this);
        return view;
    }

    @Override
    protected void initData() {
        // The action bar's back action closes the host activity with a slide-out animation.
        setActionBarDefault(getResources().getString(R.string.participants_list_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
            }
        }, null, null);

        id = getActivity().getIntent().getStringExtra("id");
        // Without an id no request is sent, so setContentShown(true) is never reached.
        if (id != null)
            getAllParamter();
        datas = new ArrayList<>();
    }

    private void getAllParamter() {
        // The page size is fixed at 10 here.
        OfficialAllParamsRequest request = new OfficialAllParamsRequest(id, pageNo, 10);
        request.start(context, new APIResponseHandler<OfficialAllParamsResponse>() {
            @Override
            public void handleResponse(OfficialAllParamsResponse response) {
                if(getActivity()!=null) {
                    // Content is revealed on any response, including a non-200 status, which
                    // otherwise leaves the list unchanged.
                    setContentShown(true);
                    if (sv_all_parameters.isRefreshing()) {
                        sv_all_parameters.setRefreshing(false);
                    }
                    if (response.getStatus() == 200 && response.getDatas() != null) {
                        List<OfficialPar> mData = response.getDatas();
                        // Page 1 replaces the list and later pages append.
                        if (pageNo == 1) {
                            datas.clear();
                        }
                        if (mData != null && mData.size() > 0) {
                            datas.addAll(mData);
                            fillData();
                        } else {
                            if (pageNo == 1) {
                                // An empty first page still rebuilds the adapter over the cleared
                                // list.
                                fillData();
                            } else {
                                // Undoes the increment from onLoad so the next pull asks for the
                                // same page again.
                                pageNo--;
                                AbToastUtil.showCustomerToast(context, getResources().getString(R.string.all_load));
                            }
                        }
                    }
                }
            }

            @Override
            public void handleError(String errorCode, String errorMessage) {
                // Only pages after the first are rolled back, so pageNo never drops below 1.
                if (pageNo > 1) {
                    pageNo--;
                }
                if(getActivity()!=null){
                    setContentShown(true);
                    if (sv_all_parameters.isRefreshing()) {
                        sv_all_parameters.setRefreshing(false);
                    }
                }
            }
        });
    }


    /**
     * 填充数据
     */
    @SuppressWarnings("deprecation")
    protected void fillData() {
        // The adapter is rebuilt on page 1 or when none exists. Otherwise the adapter already
        // built with datas is told the data changed.
        if (pageNo == 1 || adapter == null) {
            adapter = new ParametersOfficialAdapter(context, datas, R.layout.item_my_tennis_detail_people_layout, null);
            id_lv_all_parameters.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int direction) {
        // Refresh restarts at page 1, so the response clears the list before filling it.
        pageNo = 1;
        getAllParamter();
    }

    @Override
    public void onLoad(int direction) {
        // Advanced before the request and rolled back if the page comes back empty or fails.
        pageNo++;
        getAllParamter();
    }
}
