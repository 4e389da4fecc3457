/*
 * Runs a place search screen. While the query box is empty it shows a grid of hot places. Each
 * change to the text sends a search request, and a non-empty result replaces the hot panel with a
 * result list. Tapping an entry in either view starts PlcaeDetailActivity with that entry's id as
 * the "courtId" extra. The search button first stores the query in a comma-separated history in
 * SharedPreferences, then makes the same empty or non-empty choice as the text watcher; history
 * picks are written back into the box, which fires the watcher.
 */
package com.brirenia.itennis.fragment.find;

import ab.util.AbToastUtil;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.find.PlcaeDetailActivity;
import com.brirenia.itennis.adapter.HotOfficialAdapter;
import com.brirenia.itennis.adapter.SearchAutoAdapter;
import com.brirenia.itennis.adapter.SearchAutoData;
import com.brirenia.itennis.adapter.searchOfficialAdapter;
import com.brirenia.itennis.api.request.find.HotPlaceRequest;
import com.brirenia.itennis.api.request.find.searchPlaceRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.find.HotSearchCourtResponse;
import com.brirenia.itennis.api.response.find.hotPlaceResponse;
import com.brirenia.itennis.bean.OfficialRelease;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.ClearEditText;
import com.brirenia.itennis.widget.MyGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/***
 * 官方发布搜索
 *
 */
public class PlaceSearchFragment extends BaseFragment implements View.OnClickListener, SearchAutoAdapter.searchCallBack {




    /**
     * Result list. Every place that changes its visibility also sets officialLinear to the
     * opposite value, so exactly one of the two panels shows at a time.
     */
    @ViewInject(R.id.id_searchofficial_lv)
    private ListView searchOfficialLv;

    /**
     * Grid inside the hot-place panel; fillData rebuilds its adapter and its click listener on
     * every successful hot-place response.
     */
    @ViewInject(R.id.id_frag_dynamic_search_gv)
    private MyGridView gv_search;

    @ViewInject(R.id.id_frag_hotofficial_linear)
    private LinearLayout officialLinear;

    @ViewInject(R.id.id_frag_searchdynamic_back)
    private RelativeLayout id_frag_searchdynamic_back;

    private HotOfficialAdapter hotPlaceAdapter;
    private searchOfficialAdapter searchAdapter;


    @ViewInject(R.id.id_search_ed_official)
    private ClearEditText searchEd;

    @ViewInject(R.id.id_search_linear)
    private LinearLayout search;



    /**
     * Latest search results. fillSearchData's click listener indexes this list by row position, so
     * it must stay the list the current adapter was built from.
     */
    private List<OfficialRelease> placeData;

    @ViewInject(R.id.id_frag_dynamic_history_gv)
    private GridView history_gv;

    private SearchAutoAdapter mSearchAutoAdapter;
    /**
     * Latest hot places; the grid's click listener reads this list by position when a tap happens.
     */
    private List<OfficialRelease> hotPlaceData;
    @Override
    protected View initView(LayoutInflater arg0) {
        View root = arg0.inflate(R.layout.frag_official_search_layout, null);
        ViewUtils.inject(this, root);
        // The screen is shown at once; the request handlers call setContentShown(true) again but
        // never hide it.
        setContentShown(true);
        return root;
    }

    @Override
    protected void initData() {
        // Starts in hot-place mode before the first request returns.
        searchOfficialLv.setVisibility(View.GONE);
        officialLinear.setVisibility(View.VISIBLE);

        getHotOfficalData();
        searchEd.setHint(getResources().getString(R.string.court_name_hint));
        // Fires on every edit, including setText from history picks, so each typed character sends
        // its own request; clearing the box returns to the hot panel and reloads it.
        searchEd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(searchEd.getText().toString())){
                    officialLinear.setVisibility(View.VISIBLE);
                    searchOfficialLv.setVisibility(View.GONE);
                    getHotOfficalData();
                }else{
                    if(searchEd.getText().toString()!=null){
                        searchOfficialPost(searchEd.getText().toString());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        search.setOnClickListener(this);
        // This fragment is passed both to the constructor and to setCallBack, so the adapter can
        // reach both callBack and onClick.
        mSearchAutoAdapter = new SearchAutoAdapter(getActivity(), 6,
                this);
        history_gv.setAdapter(mSearchAutoAdapter);
        mSearchAutoAdapter.setCallBack(this);
    }

    /**
     * Used both as the SharedPreferences file name and as the key inside that file.
     */
    public static final String SEARCH_HISTORY = "search_history";

    /** Moves the entered text to the front of the comma-separated search history. */
    private void saveSearchHistory(){
        String search = searchEd.getText()
                .toString().trim();
        // A query that is empty after trimming saves nothing.
        if(search.length()< 1) {
            return;
        }

        SharedPreferences sp = getActivity().getSharedPreferences(SEARCH_HISTORY,Activity.MODE_PRIVATE);
        String mText = sp.getString(SEARCH_HISTORY, "");
        // Trace: stored "a,b," splits to [a, b] because split drops trailing empty strings; saving
        // "b" removes it at index 1 and inserts it at 0, giving [b, a], written back as "b,a,".
        String[] search_rec = mText.split(",");
        List<String> ls = new ArrayList<String>(Arrays.asList(search_rec));
        int i;
        if(ls.size() > 0){
            for(i = 0;i<ls.size(); i++){
                // Only the first equal entry is removed before the new one goes to the front.
                if(search.equals(ls.get(i))){
                    ls.remove(i);
                    break;
                }
            }
            ls.add(0, search);
        }

        SharedPreferences.Editor edit = sp.edit();
        if(ls.size()>0){
            StringBuilder sb = new StringBuilder();
            for(i = 0; i < ls.size(); i++){
                sb.append(ls.get(i) + ",");
            }
            edit.putString(SEARCH_HISTORY, sb.toString());
            // commit writes synchronously, so the new order is stored before onClick calls
            // initSearchHistory.
            edit.commit();
        }else {
            edit.putString(SEARCH_HISTORY, search + ",");
            edit.commit();
        }
    }

    /**
     * Back arrow closes the hosting activity without setting a result.
     */
    @OnClick(R.id.id_frag_searchdynamic_back)
    public void Mclick(View view) {
        switch (view.getId()) {

            case R.id.id_frag_searchdynamic_back:
                getActivity().finish();
                break;

            default:
                break;
        }
    }


    /**
     * Sends a hot-place request with the fixed arguments 1 and 6. Status 200 with data stores the
     * list and rebuilds the grid; other statuses change nothing and show nothing. Errors show the
     * server message, or a generic toast when it is empty.
     */
    public void getHotOfficalData() {
        HotPlaceRequest request = new HotPlaceRequest(1, 6);
        request.start(context, new APIResponseHandler<hotPlaceResponse>() {
            @Override
            public void handleResponse(hotPlaceResponse response) {
                // The response may arrive after the fragment has left its activity; returning here
                // avoids touching the views of a detached fragment.
                if (getActivity() == null) {
                    return;
                }
                setContentShown(true);
                if (response.getStatus() == 200 && response.getData() != null) {
                    hotPlaceData = response.getData();
                    fillData();
                }

            }

            @Override
            public void handleError(String errorCode, String errorMessage) {
                if (getActivity() == null) {
                    return;
                }
                setContentShown(true);
                AbToastUtil.showCustomerToast(
                        getActivity(),
                        TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
                                : errorMessage);
            }
        });
    }

    public void fillData() {
        // Each response gets a new adapter, so the grid shows the list that a click reads.
        hotPlaceAdapter = new HotOfficialAdapter(context, hotPlaceData, R.layout.item_hotofficial_layout, null);
        gv_search.setAdapter(hotPlaceAdapter);

        gv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i= new Intent();
                i.setClass(context, PlcaeDetailActivity.class);
                // The id is sent as a string by appending it to "".
                i.putExtra("courtId",hotPlaceData.get(position).getId()+"");
                context.startActivity(i);
            }
        });
    }




    /**
     * Sends the query with the current user's id from UserDao. A non-200 status or null data shows
     * a generic toast, and an error shows its message or the generic one.
     */
    public void searchOfficialPost(String text) {
        searchPlaceRequest request = new searchPlaceRequest( UserDao.getInstance(context).getUser().getId(), text);
        request.start(context, new APIResponseHandler<HotSearchCourtResponse>() {
            @Override
            public void handleResponse(HotSearchCourtResponse response) {
                if (getActivity() == null) {
                    return;
                }
                setContentShown(true);
                if (response.getStatus() == 200 && response.getData() != null) {
                    placeData = response.getData();

                    // An empty result changes no visibility. A showing hot list stays on screen;
                    // earlier results are cleared.
                    if (response.getData() != null && placeData.size() > 0) {
                        officialLinear.setVisibility(View.GONE);
                        searchOfficialLv.setVisibility(View.VISIBLE);
                    }
                    fillSearchData();

                } else {
                    AbToastUtil.showCustomerToast(
                            getActivity(),
                            "Oops! System error. Please try again later.");
                }

            }

            @Override
            public void handleError(String errorCode, String errorMessage) {
                if (getActivity() == null) {
                    return;
                }
                setContentShown(true);
                AbToastUtil.showCustomerToast(
                        getActivity(),
                        TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
                                : errorMessage);
            }
        });
    }



    /**
     * Builds a new adapter from placeData and attaches a listener that reads placeData at the
     * moment of the tap.
     */
    public void fillSearchData() {
        searchAdapter = new searchOfficialAdapter(context, placeData, R.layout.item_search_official_layout, null);
        searchOfficialLv.setAdapter(searchAdapter);
        searchOfficialLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i= new Intent();
                i.setClass(context, PlcaeDetailActivity.class);
                i.putExtra("courtId",placeData.get(position).getId()+"");
                context.startActivity(i);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.id_search_linear){
            saveSearchHistory();
            // Called only after saveSearchHistory has committed the new order.
            mSearchAutoAdapter.initSearchHistory();
            // The same branch as the watcher. A non-empty query here sends a further request for
            // text the watcher has already searched.
            if(TextUtils.isEmpty(searchEd.getText().toString())){
                officialLinear.setVisibility(View.VISIBLE);
                searchOfficialLv.setVisibility(View.GONE);
                getHotOfficalData();
            }else {
                if(searchEd.getText().toString()!=null){
                    searchOfficialPost(searchEd.getText().toString());
                }
            }
        }else {
            // Any other view routed to this listener must carry a SearchAutoData tag; its content
            // goes into the box, and the watcher then searches it.
            SearchAutoData data = (SearchAutoData) v.getTag();
            searchEd.setText(data.getContent());
        }
    }

    @Override
    public void callBack(String str) {
        // Setting the text fires the TextWatcher, so choosing a history entry both fills the box
        // and starts a search.
        searchEd.setText(str);
    }
}
