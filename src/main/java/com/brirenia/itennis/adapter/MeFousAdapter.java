/*
 * Lists groups of followed users. Each group row shows its count and, when the group has users, a
 * nested MyListView filled by MyFriendAdapter. The nested list is not filled inside convert:
 * convert posts a Message carrying the row's holder and group to friendHandler, and handleMessage
 * then builds the inner adapter and its click handlers. A long press on an inner user asks for
 * confirmation and sends CancelFansRequest. On success, the inner position goes to
 * MeFousInterface.
 */
package com.brirenia.itennis.adapter;

import ab.sweetdailog.SweetAlertDialog;
import ab.util.AbDialogUtil;
import ab.util.AbToastUtil;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.api.request.myfriend.CancelFansRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;
import com.brirenia.itennis.bean.MyFriendData;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.listener.OnHeadItemClickListener;
import com.brirenia.itennis.widget.MyListView;

import java.util.List;

public class MeFousAdapter extends CommonAdapter<MyFriendData> {

    private List<MyFriendData> datas;

    public MeFousAdapter(Context context, List<MyFriendData> datas,
            int layoutId, AbsListView.LayoutParams lp) {
        super(context, datas, layoutId, lp);
        this.datas = datas;
    }

    /**
     * Holds the MyFriendAdapter built by the most recently handled message; each new message
     * replaces it.
     */
    private MyFriendAdapter adapter;

    private MyFriendData data;
    private MeFousInterface MeFousInterface;

    public void setMeFousInterface(MeFousInterface MeFousInterface) {
        this.MeFousInterface = MeFousInterface;
    }

    public interface MeFousInterface {
        void deletedFriendItem(int postion);
    }

    /**
     * Created without an explicit Looper, so it is bound to the thread that creates the adapter.
     * Its messages run from that thread's queue after the current convert call has returned.
     */
    private Handler friendHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Bundle mBundle = msg.getData();

            // msg.obj must be the ViewHolder sent by convert, and the bundle must hold the group
            // under "data"; msg.what is not checked.
            ViewHolder holder = (ViewHolder) msg.obj;

            final MyFriendData data = (MyFriendData) mBundle
                    .getSerializable("data");

            MyListView id_item_selected_lv = (MyListView) holder
                    .getView(R.id.id_item_selected_lv);

            // A new MyFriendAdapter is built over the group's own users list every time the row is
            // bound.
            adapter = new MyFriendAdapter(context, data.getUsers(),
                    R.layout.item_myfriend_layout, null);

            id_item_selected_lv.setAdapter(adapter);

            id_item_selected_lv
                    .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent,
                                View view, final int position, long id) {
                            AbDialogUtil.showWarningDialog2(
                                    context,
                                    context.getResources().getString(R.string.warn),
                                    context.getResources().getString(R.string.cancel_attention),
            						context.getResources().getString(R.string.confirm),
                                    new SweetAlertDialog.OnSweetClickListener() {

                                        @Override
                                        public void onClick(
                                                SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            CancelFansPost(data.getUsers()
                                                    .get(position).getId(),
                                                    position);
                                        }
                                    }, context.getResources().getString(R.string.cancel),
                                    new SweetAlertDialog.OnSweetClickListener() {

                                        @Override
                                        public void onClick(
                                                SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();

                                        }
                                    });

                            // Returning true consumes the long press, so the plain item click set
                            // below does not also fire.
                            return true;
                        }
                    });

            // A normal tap is handled by OnHeadItemClickListener over the same users list.
            id_item_selected_lv.setOnItemClickListener(new OnHeadItemClickListener(data.getUsers(), context));
            };
    };

    /**
     * Sends the cancel request as the logged-in user. On status 200 the list is reloaded through
     * MeFousInterface; any other status shows a generic toast.
     */
    private void CancelFansPost(long fansID, final int position) {
        // The request pairs the logged-in user's id from UserDao with the followed user's id.
        CancelFansRequest requet = new CancelFansRequest(
                UserDao.getInstance(context).getUser().getId(), fansID);
        requet.start(context, new APIResponseHandler<ModifyNameResponse>() {

            @Override
            public void handleResponse(ModifyNameResponse response) {
                if (context != null) {
                    if (response.getStatus() == 200) {
                        // MeFousInterface must be set before any long press.
                        MeFousInterface.deletedFriendItem(position);
                    } else {
                        AbToastUtil
                                .showCustomerToast(context,
                                        "Oops! System error. Please try again later.");
                    }
                }

            }

            @Override
            public void handleError(String errorCode, String errorMessage) {
                // The error callback shows the server's message, or the same fallback text when
                // that message is null or empty. Both callbacks do nothing once context is null.
                if (context != null) {
                    AbToastUtil.showCustomerToast(context,
                            TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
                                    : errorMessage);
                }

            }
        });
    }

    @Override
    public void convert(ViewHolder holder, MyFriendData t) {

        TextView id_item_selected_top_tv = (TextView) holder
                .getView(R.id.id_item_selected_top_tv);
        id_item_selected_top_tv.setText(t.getNumber()+"");

        MyListView id_item_selected_lv = (MyListView) holder
                .getView(R.id.id_item_selected_lv);

        // A null or empty users list hides the nested list at once. Otherwise the list is made
        // visible here, and friendHandler fills it when the message is handled.
        if (t.getUsers() != null && t.getUsers().size() > 0) {
            id_item_selected_lv.setVisibility(View.VISIBLE);

            Bundle bundler = new Bundle();

            // The group is carried under the key "data", which handleMessage reads back.
            bundler.putSerializable("data", t);

            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = holder;
            msg.setData(bundler);
            friendHandler.sendMessage(msg);
        }else{
            id_item_selected_lv.setVisibility(View.GONE);
        }
    }

}
