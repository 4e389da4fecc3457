/*
 * Shows a paged list of the users hidden from the current user's timeline and lets the user remove
 * an entry after confirming a dialog. whoNotSeeMyTimeLineList fetches page pageNum with ten rows;
 * onRefresh resets to page 1, and onLoad moves to the next page before calling it. The response
 * handler clears datas on page 1, appends the new rows and calls fillData, which builds the
 * adapter once and afterwards only notifies it. Row callbacks from the adapter pass through
 * callBack and a warning dialog to RemoveNotCanSeeUser, which drops the user from datas once the
 * server returns 200.
 */
package com.brirenia.itennis.fragment.set;

import ab.sweetdailog.SweetAlertDialog;
import ab.util.AbToastUtil;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.adapter.NoLookTaAdapter;
import com.brirenia.itennis.api.request.set.RemoveWhoNotSeeMyTimeLineRequest;
import com.brirenia.itennis.api.request.set.whoNotSeeMyTimeLineRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mydynamic.DeleteBlackResponse;
import com.brirenia.itennis.api.response.set.getNotCanSeeUserListResponse;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.listener.OnHeadItemClickListener;
import com.brirenia.itennis.widget.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 不让他看我的时间线
 */
public class whoNotSeeMyTimeLineFragment extends BaseFragment implements
        SwipyRefreshLayout.OnRefreshListener, NoLookTaAdapter.NoLookTaCallBack {
    @ViewInject(R.id.frag_account_details_lv)
    private ListView lv_blacklist;
    private NoLookTaAdapter noLookTaAdapter;
    @ViewInject(R.id.frag_account_details_sr)
    private SwipyRefreshLayout sr_layout;
    /**
     * Passed to both the adapter and the item click listener; this class creates it once in
     * initData and afterwards only clears, appends to or removes from it, never reassigning it.
     */
    private List<User> datas;
    /**
     * One-based page index; it is advanced before a load and stepped back when that load fails or
     * brings no rows.
     */
    private int pageNum = 1;
    private User currUser;
    @ViewInject(R.id.id_frag_setuserno_title)
    private TextView tv_title;
    @ViewInject(R.id.id_frag_setuserno_save)
    private TextView tv_save;

    @Override
    protected View initView(LayoutInflater inflater) {
        // Cached once for removal requests; the list request reads the stored user again on every
        // call.
        currUser = UserDao.getInstance(context).getUser();
        View view = inflater.inflate(R.layout.frag_account_details_layout,
                null);
        ViewUtils.inject(this, view);
        // Content stays hidden until the first page's callback turns it on.
        setContentShown(false);
        sr_layout.setOnRefreshListener(this);
        tv_title.setText(getResources().getString(R.string.privaty_settings_hide_my_posts));
        tv_save.setVisibility(View.GONE);
        return view;
    }

    @Override
    protected void initData() {
        // The list must exist before the request starts, because the callback clears and fills it.
        datas = new ArrayList<User>();
        whoNotSeeMyTimeLineList();
        lv_blacklist.setOnItemClickListener(new OnHeadItemClickListener(datas,context));
    }

    @OnClick({R.id.id_frag_setuserno_back, R.id.id_frag_setuserno_save})
    public void mClick(View v) {
        switch (v.getId()) {
            case R.id.id_frag_setuserno_back:
                getActivity().finish();
                break;
        }
    }

    public void whoNotSeeMyTimeLineList() {
        whoNotSeeMyTimeLineRequest request = new whoNotSeeMyTimeLineRequest(
                UserDao.getInstance(context).getUser().getId(), pageNum, 10);
        request.start(getActivity(), new APIResponseHandler<getNotCanSeeUserListResponse>() {

            public void handleResponse(
                    getNotCanSeeUserListResponse response) {
                if (getActivity() != null) {
                    setContentShown(true);
                    // Stops the swipe indicator on every response, whether it came from a refresh
                    // or from a next-page load.
                    if (sr_layout.isRefreshing()) {
                        sr_layout.setRefreshing(false);
                    }
                    if (response.getStatus() == 200) {
                        // Page 1 replaces the list, so a refresh never duplicates rows; later
                        // pages append.
                        if (pageNum == 1) {
                            datas.clear();
                        }
                        if (response.getData() != null
                                && response.getData().size() > 0) {
                            datas.addAll(response.getData());
                            fillData();
                        } else {
                            // An empty first page still calls fillData, so old rows disappear from
                            // the view. An empty later page rolls back: with pageNum at 3 and no
                            // rows, it returns to 2 and the all-loaded toast shows, so the next
                            // onLoad asks for page 3 again.
                            if (pageNum == 1) {
                                fillData();
                            } else {
                                pageNum--;
                                AbToastUtil.showCustomerToast(context, getResources().getString(R.string.all_load));
                            }
                        }
                    } else {
                        // A failed later page undoes the increment from onLoad; page 1 is never
                        // decremented.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
                    }
                }
            }

            public void handleError(
                    String errorCode, String errorMessage) {
                if (getActivity() != null) {
                    setContentShown(true);
                    if (sr_layout.isRefreshing()) {
                        sr_layout.setRefreshing(false);
                    }
                    // Same rollback as for a failed status, so a retry requests the same page
                    // again.
                    if (pageNum > 1) {
                        pageNum--;
                    }

                    AbToastUtil.showCustomerToast(getActivity(),
                            TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
                                    : errorMessage);
                }
            }

        });
    }

    public void fillData() {
        // Created lazily on the first successful response and then reused; registering this
        // fragment as callback routes row actions to callBack.
        if (noLookTaAdapter == null) {
            noLookTaAdapter = new NoLookTaAdapter(getActivity(), datas, R.layout.item_thumb_up_layout, null);
            lv_blacklist.setAdapter(noLookTaAdapter);
            noLookTaAdapter.setCallBack(this);
        } else {
            noLookTaAdapter.notifyDataSetChanged();
        }
    }

    protected void RemoveNotCanSeeUser(final User user) {
        RemoveWhoNotSeeMyTimeLineRequest request = new RemoveWhoNotSeeMyTimeLineRequest(currUser.getId(), user.getId());
        request.start(context, new APIResponseHandler<DeleteBlackResponse>() {
            public void handleResponse(DeleteBlackResponse response) {
                if (getActivity() != null) {
                    if (response.getStatus() == 200) {
                        // Removal happens only on status 200, and these guards skip it when the
                        // list is empty or no adapter exists yet.
                        if (datas == null || datas.size() <= 0) return;
                        if (noLookTaAdapter == null) return;
                        // List.remove(Object) drops the first element equal to the user passed
                        // from the row callback, and the adapter is then told to redraw.
                        datas.remove(user);
                        noLookTaAdapter.notifyDataSetChanged();
                    }
                }

            }

            public void handleError(String errorCode, String errorMessage) {
            }
        });
    }

    @Override
    public void onRefresh(int index) {
        // A refresh always restarts from page 1, which also makes the response handler clear the
        // list.
        pageNum = 1;
        whoNotSeeMyTimeLineList();
    }

    @Override
    public void onLoad(int index) {
        // 加载下一页
        pageNum++;
        // The page was incremented before this call; the handlers decrement it if the page yields
        // no rows or fails.
        whoNotSeeMyTimeLineList();

    }

    @Override
    public void callBack(View view, final User user) {
        // Ignores callbacks when nothing is listed or no user was passed.
        if (datas == null || datas.size() <= 0) return;
        if (user == null) return;
        String title = getResources().getString(R.string.warn);
        String content = getResources().getString(R.string.noseeta_msg);
        String confirm = getResources().getString(R.string.confirm);
        String cancle = getResources().getString(R.string.cancel);

        // Only the confirm button starts the server removal; both buttons dismiss the dialog
        // first.
        showWarningDialog2(title, content, confirm, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        RemoveNotCanSeeUser(user);
                    }
                }, cancle, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                });
    }
}
