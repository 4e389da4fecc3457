/*
 * Lists the users who follow the logged-in user, ten per page, in a swipe-refresh list. initData
 * requests page 1; pull-to-refresh resets to page 1, and pull-to-load asks for the next page. Each
 * reply either replaces the shared list (page 1) or extends it, then creates or notifies the
 * adapter. When a later page comes back empty, or the call ends in handleError, the page counter
 * steps back so the next load asks for that page again.
 */
package com.brirenia.itennis.fragment.myfriend;

import ab.util.AbToastUtil;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brirenia.itennis.R;
import com.brirenia.itennis.adapter.FousMeAdapter;
import com.brirenia.itennis.api.request.myfriend.FousMeRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.myfriend.FousMeResponse;
import com.brirenia.itennis.bean.MyFriendData;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 关注我的人
 */
public class MyFriend_FousmeFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.id_frag_friend_lv)
    private ListView id_frag_friend_lv;

    private FousMeAdapter numberAdapter;

    @ViewInject(R.id.frag_myfriendlist_sr)
    private SwipyRefreshLayout frag_myfriendlist_sr;

    private List<MyFriendData> numberlist;
    /**
     * Page being requested, starting at 1; onRefresh and onLoad set it before each request, and
     * the reply handlers roll it back when nothing was added.
     */
    private int pageNum = 1;

    @Override
    protected View initView(LayoutInflater inflate) {
        View view = inflate.inflate(R.layout.farg_myfriend_fragment_layout, null); // 初始化视图
        // 初始化注解XUtil
        ViewUtils.inject(this, view); //注入view和事件
        setContentShown(true);

        frag_myfriendlist_sr.setOnRefreshListener(this);
        return view;
    }

    @Override
    protected void initData() {
        numberlist = new ArrayList<MyFriendData>();
        getTopNumberData();
    }

    public void getTopNumberData() {
        // Sends the current user's id as a string, the page number and a fixed page size of 10.
        FousMeRequest request = new FousMeRequest(UserDao.getInstance(context).getUser().getId() + "", pageNum, 10);
        request.start(getActivity(), new APIResponseHandler<FousMeResponse>() {
            @Override
            public void handleResponse(FousMeResponse arg0) {
                if (getActivity() != null) {
                    setContentShown(true);
                    if (frag_myfriendlist_sr.isRefreshing()) {
                        frag_myfriendlist_sr.setRefreshing(false);
                    }
                    // Page 1 replaces the list, so it is cleared before any rows are added, even
                    // when the reply turns out to be an error.
                    if (pageNum == 1) {
                        numberlist.clear();
                    }

                    if (arg0.getStatus() == 200) {
                        if (arg0.getData() != null && arg0.getData().size() > 0) {
                            numberlist.addAll(arg0.getData());
                            fillData();
                        } else {
                            // An empty first page still refreshes the adapter so the cleared list
                            // shows empty. An empty later page steps back: a load of page 3 that
                            // returns nothing leaves pageNum at 2 and shows the all-loaded
                            // message.
                            if (pageNum == 1) {
                                fillData();
                            } else {
                                pageNum--;
                                AbToastUtil.showCustomerToast(context, getResources().getString(R.string.all_load));
                            }
                        }
                    } else {
                        // For a non-200 status the list is refreshed only on page 1, where it was
                        // just cleared, and pageNum keeps its value.
                        if (pageNum == 1) {
                            fillData();
                        }
                        AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
                    }
                }
            }

            @Override
            public void handleError(String code, String message) {
                // The rollback happens before the detach check, so the counter is corrected even
                // if the fragment is gone.
                if (pageNum > 1) {
                    pageNum--;
                }
                if (getActivity() != null) {
                    setContentShown(true);
                    if (frag_myfriendlist_sr.isRefreshing()) {
                        frag_myfriendlist_sr.setRefreshing(false);
                    }
                    AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(message) ? "Oops! System error. Please try again later." : message);
                }
            }
        });
    }


    public void fillData() {
        // The adapter holds numberlist itself, so later additions and clears need only
        // notifyDataSetChanged.
        if (numberAdapter == null) {
            numberAdapter = new FousMeAdapter(getActivity(), numberlist, R.layout.item_selected_topnum_layout, null);
            id_frag_friend_lv.setAdapter(numberAdapter);
        } else {
            numberAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onRefresh(int direction) {
        pageNum = 1;
        getTopNumberData();
    }

    @Override
    public void onLoad(int direction) {
        pageNum++;
        getTopNumberData();
    }
}
