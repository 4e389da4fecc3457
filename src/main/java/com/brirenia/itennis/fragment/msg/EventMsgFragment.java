/*
 * Lists the current user's event messages in pages of ten, with pull-to-refresh and load-more.
 * Tapping a message opens its text in EventMsgDetailsActivity and then reports that message's
 * state to the server through updateStatePost. A long press asks for confirmation and then deletes
 * the message on the server. When the state update or the delete succeeds, the list is reloaded
 * from page 1 instead of being edited in place. dopost fills datas, which the adapter holds
 * directly, and pageNum is moved by onRefresh and onLoad and stepped back after empty or failed
 * later pages.
 */
package com.brirenia.itennis.fragment.msg;

import ab.sweetdailog.SweetAlertDialog;
import ab.util.AbDialogUtil;
import ab.util.AbToastUtil;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.msg.EventMsgDetailsActivity;
import com.brirenia.itennis.adapter.EventMsgAdapter;
import com.brirenia.itennis.api.request.msg.DeleteSystemNewsRequest;
import com.brirenia.itennis.api.request.msg.EventMsgRequest;
import com.brirenia.itennis.api.request.msg.UpdateStateRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mine.BusinessCooperationResponse;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;
import com.brirenia.itennis.api.response.msg.EventMsgResponse;
import com.brirenia.itennis.bean.EventMsgData;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class EventMsgFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.lv_event_msg)
    private ListView lv_event_msg;
    @ViewInject(R.id.sr_event_msg)
    private SwipyRefreshLayout sr_event_msg;

    private List<EventMsgData> datas;

    private EventMsgAdapter adapter;

    /**
     * One-based page index. Page 1 replaces the list, and higher pages append to it.
     */
    private int pageNum = 1;

    @Override
    protected View initView(LayoutInflater mInflater) {
        View view = mInflater.inflate(R.layout.frag_event_msg_layout, null);
        ViewUtils.inject(this, view);
        // The list stays hidden behind the loading state until the first response or error handler
        // calls setContentShown(true).
        setContentShown(false);
        sr_event_msg.setOnRefreshListener(this);
        return view;
    }

    @Override
    protected void initData() {
        setActionBarDefault(getResources().getString(R.string.personal_event), new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        getActivity().finish();
                        getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
                    }
                }, null, null);
        // Created before dopost because its handler clears and appends to this list.
        datas = new ArrayList<>();
        dopost();

        lv_event_msg.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {

                // position is captured here and read only when confirm is pressed, to pick the id
                // of the message to delete.
                AbDialogUtil.showWarningDialog2(context, getResources().getString(R.string.warn),
                        getResources().getString(R.string.deleted_msg), context.getResources().getString(R.string.confirm),
                        new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                DeleteMsg(datas.get(position).getId());
                            }
                        }, context.getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                // Returning true consumes the long press, so the item click handler does not also
                // open the message.
                return true;
            }
        });

        lv_event_msg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Intent intent = new Intent(getActivity(),
                                EventMsgDetailsActivity.class);
                        // Only the message text is passed on, under the "msg_content" extra.
                        intent.putExtra("msg_content", datas.get(position).getContent());
                        startActivity(intent);
                        // Sent after the details screen is started. On success it triggers a full
                        // reload from page 1.
                        updateStatePost(datas.get(position).getId());
                    }

                });
    }

    public void dopost() {
        // Takes the user id from UserDao on every call and asks for page pageNum with a page size
        // of 10.
        EventMsgRequest requet = new EventMsgRequest(UserDao.getInstance(context).getUser().getId(), pageNum, 10);
        requet.start(context, new APIResponseHandler<EventMsgResponse>() {

            @Override
            public void handleResponse(EventMsgResponse response) {
                if (getActivity() != null) {
                    setContentShown(true);
                    if (sr_event_msg.isRefreshing()) {
                        sr_event_msg.setRefreshing(false);
                    }
                    if (response.getStatus() == 200) {
                        // Page 1 means a refresh or a reload after an update or delete, so earlier
                        // items are dropped first.
                        if (pageNum == 1) {
                            datas.clear();
                        }
                        if (response.getData() != null && response.getData().size() > 0) {
                            datas.addAll(response.getData());
                            fillData();
                        } else {
                            // An empty first page still redraws the list. An empty later page
                            // moves pageNum back, for example from 4 to 3, and shows the
                            // all-loaded toast.
                            if (pageNum == 1) {
                                fillData();
                            } else {
                                pageNum--;
                                AbToastUtil.showCustomerToast(context, getResources().getString(R.string.all_load));
                            }
                        }
                    } else {
                        AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
                    }
                }
            }

            @Override
            public void handleError(String errorCode, String errorMessage) {
                // Undoes the onLoad increment so the same page is retried, without going below 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                if (getActivity() != null) {
                    setContentShown(true);
                    if (sr_event_msg.isRefreshing()) {
                        sr_event_msg.setRefreshing(false);
                    }
                    AbToastUtil.showCustomerToast(getActivity(),
                            TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
                            : errorMessage);
                }

            }
        });
    }

    public void updateStatePost(long messageId) {

        UpdateStateRequest requet = new UpdateStateRequest(messageId);
        requet.start(context, new APIResponseHandler<ModifyNameResponse>() {

            @Override
            public void handleResponse(ModifyNameResponse response) {
                if (getActivity() != null) {
                    if (response.getStatus() == 200) {
                        // Reloads only when the response carries data. The refresh indicator is
                        // switched on here, and dopost's handler switches it off.
                        if (response.getData() != null) {
                            pageNum = 1;
                            dopost();
                            sr_event_msg.setRefreshing(true);
                        }
                    }
                }
            }

            @Override
            public void handleError(String errorCode, String errorMessage) {
                if (getActivity() != null) {
                    setContentShown(true);
                    AbToastUtil.showCustomerToast(getActivity(),
                            TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
                            : errorMessage);
                }

            }
        });
    }

    /**
     * Unlike the comment list, the adapter is created on the first call even when datas is empty,
     * and it wraps the same list object.
     */
    public void fillData() {
        if (adapter == null) {
            adapter = new EventMsgAdapter(getActivity(), datas, R.layout.item_event_msg_layout, null);
            lv_event_msg.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int index) {
        pageNum = 1;
        dopost();
    }

    @Override
    public void onLoad(int index) {
        // Advances the page before the request, and dopost's handlers undo it on an empty page or
        // an error.
        pageNum++;
        dopost();
    }

    public void DeleteMsg(long messageId) {
        DeleteSystemNewsRequest deleteSystemNewsRequest = new DeleteSystemNewsRequest(messageId);
        deleteSystemNewsRequest.start(context, new APIResponseHandler<BusinessCooperationResponse>() {
            @Override
            public void handleResponse(BusinessCooperationResponse response) {
                // A reload needs a 200 status plus an existing, non-empty list and adapter. Any
                // other combination shows the generic error toast.
                if (getActivity() != null && response.getStatus() == 200
                        && datas != null && datas.size() > 0 && adapter != null) {
                    sr_event_msg.setRefreshing(true);
                    pageNum = 1;
                    dopost();
                } else {
                    AbToastUtil.showCustomerToast(getActivity(), "Oops! System error. Please try again later.");
                }
            }

            @Override
            public void handleError(String errorCode, String errorMessage) {
                if (getActivity() != null) {
                    AbToastUtil.showCustomerToast(getActivity(),
                            TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
                            : errorMessage);
                }
            }
        });
    }

}
