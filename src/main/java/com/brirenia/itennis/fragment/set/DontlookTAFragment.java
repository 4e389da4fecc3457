/*
 * Shows a paged list of the users the current user hides posts from, and lets each one be removed
 * after a confirmation. initView binds the views and hides the content; initData then sends the
 * first page request. getNoCanSeeList fills the shared datas list, and fillData binds or refreshes
 * the adapter. Refresh and load-more gestures reach onRefresh and onLoad, which move pageNum
 * before reusing getNoCanSeeList. The adapter's callBack opens a warning dialog, and confirming it
 * sends a remove request whose success drops that user from datas.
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
import com.brirenia.itennis.api.request.set.RemoveNoseeUserRequest;
import com.brirenia.itennis.api.request.set.getNotCanSeeUserListRequest;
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

public class DontlookTAFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener, NoLookTaAdapter.NoLookTaCallBack {

    @ViewInject(R.id.id_frag_setuserno_title)
    private TextView tv_title;

    /**
     * Bound from the layout, but initView hides it, so this screen offers no save action.
     */
    @ViewInject(R.id.id_frag_setuserno_save)
    private TextView tv_save;

    /**
     * This fragment is its refresh listener, so its refresh and load gestures arrive at onRefresh
     * and onLoad.
     */
    @ViewInject(R.id.frag_account_details_sr)
    private SwipyRefreshLayout sr_layout;
    @ViewInject(R.id.frag_account_details_lv)
    private ListView lv_blacklist;

    /**
     * This is a 1-based page index. onLoad increments it before requesting, and an empty later
     * page or a failed request steps it back, so the next load-more asks for the same page again.
     */
    private int pageNum = 1;

    private NoLookTaAdapter noLookTaAdapter;
    /**
     * One list instance is shared by the adapter and the item click listener. It must be changed
     * in place (clear, addAll, remove) and never reassigned after initData.
     */
    private List<User> datas;

    private User currUser;
    /**
     * Reads the current user once for later remove requests. The content stays hidden until the
     * first list response or error calls setContentShown(true).
     */
    @Override
    protected View initView(LayoutInflater inflater) {
        currUser=UserDao.getInstance(context).getUser();
        View root = inflater.inflate(R.layout.frag_account_details_layout, null);
        ViewUtils.inject(this, root);
        
        setContentShown(false);
        sr_layout.setOnRefreshListener(this);
        
        tv_title.setText(getResources().getString(R.string.privaty_settings_hide_posts));
        tv_save.setVisibility(View.GONE);
        
        return root;
    }

    /**
     * The list must exist before the request goes out, because its response handler writes into
     * it. The item listener gets the same instance that later responses fill.
     */
    @Override
    protected void initData() {
        datas = new ArrayList<User>();
        getNoCanSeeList();
        lv_blacklist.setOnItemClickListener(new OnHeadItemClickListener(datas, context));
    }

    /**
     * Only the back id has a case, and it closes the host activity. A click on the save id falls
     * through, and that view is hidden anyway.
     */
    @OnClick({ R.id.id_frag_setuserno_back, R.id.id_frag_setuserno_save })
    public void mClick(View view) {
        switch (view.getId()) {
        case R.id.id_frag_setuserno_back:
            getActivity().finish();
            break;
        }
    }
    
    /**
     * Asks for page pageNum, ten users per page, for the user currently stored in UserDao. For
     * example, after one load-more pageNum is 2, so the second page of ten is requested. Both
     * handlers stop the refresh spinner and show the content.
     */
    public void getNoCanSeeList() {
        getNotCanSeeUserListRequest request = new getNotCanSeeUserListRequest(UserDao.getInstance(context).getUser().getId(), pageNum, 10);
        request.start(getActivity(), new APIResponseHandler<getNotCanSeeUserListResponse>() {

            @Override
            public void handleResponse(getNotCanSeeUserListResponse response) {
                // The response can arrive after the fragment has left its activity; then nothing
                // is touched, not even pageNum.
                if (getActivity() != null) {
                    setContentShown(true);
                    if (sr_layout.isRefreshing()) {
                        sr_layout.setRefreshing(false);
                    }
                    // Page 1 replaces the list and any later page appends to it. The list is
                    // cleared only after a 200 status, so a failed refresh keeps the old rows.
                    if (response.getStatus() == 200) {
                        if (pageNum == 1) {
                            datas.clear();
                        }
                        // Non-empty data is appended after any page-1 clear, then shown.
                        if (response.getData() != null && response.getData().size() > 0) {
                            datas.addAll(response.getData());
                            fillData();
                        } else {
                            // An empty first page still calls fillData, so rows cleared above
                            // disappear from the view, or the adapter is created over an empty
                            // list.
                            if (pageNum == 1) {
                                fillData();
                            } else {
                                pageNum--;
                                AbToastUtil.showCustomerToast(context, getResources().getString(R.string.all_load));
                            }

                        }
                    } else {
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
                    }
                }
            }

            // Unlike handleResponse, this steps pageNum back before the activity check, so the
            // rollback happens even when the fragment is detached. A null or blank errorMsg falls
            // back to the generic text.
            @Override
            public void handleError(String errorCode, String errorMsg) {
                if (pageNum > 1) {
                    pageNum--;
                }
                if (getActivity() != null) {
                    setContentShown(true);
                    if (sr_layout.isRefreshing()) {
                        sr_layout.setRefreshing(false);
                    }
                    AbToastUtil.showCustomerToast(getActivity(), TextUtils.isEmpty(errorMsg) ? "Oops! System error. Please try again later." : errorMsg);
                }
            }
        });
    }
    
    /**
     * On the first call, creates the adapter over datas and registers this fragment for its row
     * callbacks. Later calls only notify, since the adapter already holds the same list.
     */
    public void fillData(){
        if (noLookTaAdapter == null) {
            noLookTaAdapter=new NoLookTaAdapter(getActivity(), datas, R.layout.item_thumb_up_layout, null);
            lv_blacklist.setAdapter(noLookTaAdapter);
            noLookTaAdapter.setCallBack(this);
        } else {
            noLookTaAdapter.notifyDataSetChanged();
        }
    }
    
    //解除屏蔽
    protected void RemoveNotCanSeeUser(final User user) {
        // Uses currUser from initView as the owner and the given user as the target. Only a 200
        // status changes the list; errors are ignored, so the row stays.
        RemoveNoseeUserRequest request = new RemoveNoseeUserRequest(currUser.getId(),user.getId());
        request.start(context, new APIResponseHandler<DeleteBlackResponse>() {

            @Override
            public void handleResponse(DeleteBlackResponse response) {
                if(getActivity() != null){
                    if(response.getStatus() == 200){
                        if(datas != null && datas.size() > 0 && noLookTaAdapter != null){
                            // List.remove(Object) matches through User.equals and drops only the
                            // first match; if the user is no longer present, the list is
                            // unchanged.
                            datas.remove(user);
                            noLookTaAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void handleError(String errorCode, String errorMsg) {
                
            }
        });
    }

    /**
     * Goes back to the first page, whose successful response replaces the whole list.
     */
    @Override
    public void onRefresh(int direction) {
        pageNum = 1;
        getNoCanSeeList();
    }

    /**
     * Advances pageNum first, because getNoCanSeeList reads the field rather than taking a page
     * argument.
     */
    @Override
    public void onLoad(int direction) {
        pageNum++;
        getNoCanSeeList();
    }

    /**
     * Called by the adapter with a row's user, and does nothing for a null user or an empty list.
     * Confirming closes the dialog and then sends the removal; cancelling only closes it.
     */
    @Override
    public void callBack(View view, final User user) {
        if(datas != null && datas.size() > 0&&user!=null){
            String title=getResources().getString(R.string.warn);
            String content=getResources().getString(R.string.noseeta_msg);
            String confirm=getResources().getString(R.string.confirm);
            String cancle=getResources().getString(R.string.cancel);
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
}
