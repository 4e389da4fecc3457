/*
 * Shows friend groups: each MyFriendData row has a header with its number and a nested MyListView
 * of its users. For non-empty groups, convert does not fill the nested list directly. It posts a
 * Message carrying the holder and the group to friendHandler. When the handler runs, it builds a
 * MyFriendAdapter, attaches a long-click delete confirmation and a click listener. A confirmed
 * delete sends DeletedFriendRequest, and on a 200 status it reports the position to the
 * FriendInterface.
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
import com.brirenia.itennis.api.request.myfriend.DeletedFriendRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;
import com.brirenia.itennis.bean.MyFriendData;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.listener.OnHeadItemClickListener;
import com.brirenia.itennis.widget.MyListView;

import java.util.List;

public class MyFriendListAdapter extends CommonAdapter<MyFriendData> {

	/**
	 * Called without a null check after a successful delete, so setFriendInterface must be called
	 * before any delete can succeed.
	 */
	private FriendInterface FriendInterface;
	/**
	 * Replaced each time a group is bound, so it only refers to the most recently built nested
	 * adapter.
	 */
	private MyFriendAdapter adapter;
	/**
	 * The no-argument Handler uses the looper of the thread that creates the adapter, so the
	 * nested list is filled on a later pass of that looper, after convert has returned.
	 */
	private Handler friendHandler = new Handler() {
		public void handleMessage(Message msg) {
			final ViewHolder holder = (ViewHolder) msg.obj;
			final MyFriendData data = (MyFriendData) msg.getData().getSerializable("data");
			MyListView id_item_selected_lv = (MyListView) holder.getView(R.id.id_item_selected_lv);

			adapter = new MyFriendAdapter(context, data.getUsers(), R.layout.item_myfriend_layout, null);
			id_item_selected_lv.setAdapter(adapter);

			id_item_selected_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
					AbDialogUtil.showWarningDialog2(context, context.getResources().getString(R.string.warn), context.getResources().getString(R.string.whether_remove_buddy), context.getResources().getString(R.string.confirm),
							new SweetAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
									// position indexes this group's users, the list captured from
									// the message, not the outer group list.
									DetetedFriendPost(((User) data.getUsers().get(position)).getId(),position);
								}
							}, context.getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							});
					// Returning true consumes the long press, so the item click listener does not
					// fire for it.
					return true;
				}

			});

			id_item_selected_lv.setOnItemClickListener(new OnHeadItemClickListener(data.getUsers(), context));

		};
	};
	public void setFriendInterface(FriendInterface FriendInterface) {
		this.FriendInterface = FriendInterface;
	}

	public MyFriendListAdapter(Context context, List<MyFriendData> datas, int layoutId, AbsListView.LayoutParams lp) {
		super(context, datas, layoutId, lp);
	}

	@Override
	public void convert(ViewHolder holder, final MyFriendData t) {
		TextView id_item_selected_top_tv = (TextView) holder.getView(R.id.id_item_selected_top_tv);
		// Concatenating with an empty string gives setText a CharSequence, whatever type getNumber
		// returns.
		id_item_selected_top_tv.setText("" + t.getNumber());

		final MyListView id_item_selected_lv = (MyListView) holder.getView(R.id.id_item_selected_lv);
		// For a null or empty user list, no message is posted and the nested list is only hidden;
		// listeners from an earlier binding stay on that view.
		if (t.getUsers() != null && t.getUsers().size() > 0) {
			id_item_selected_lv.setVisibility(View.VISIBLE);

			Bundle bundler = new Bundle();
			bundler.putSerializable("data", t);

			Message msg = Message.obtain();
			// handleMessage never reads what; it uses only obj and the "data" entry.
			msg.what = 1;
			msg.obj = holder;
			msg.setData(bundler);
			friendHandler.sendMessage(msg);

		} else {
			id_item_selected_lv.setVisibility(View.GONE);

		}
	}

	/**
	 * positionId is the friend's user id sent to the server; position is passed unchanged to
	 * deletedFriendItem and is an index within one group.
	 */
	public void DetetedFriendPost(long positionId,final int position) {
		DeletedFriendRequest requet = new DeletedFriendRequest(UserDao.getInstance(context).getUser().getId(), positionId);
		requet.start(context, new APIResponseHandler<ModifyNameResponse>() {

			@Override
			public void handleResponse(ModifyNameResponse response) {
				if (context != null) {
					if (response.getStatus() == 200) {
						FriendInterface.deletedFriendItem(position);
					} else {
						AbToastUtil.showCustomerToast(context, "Oops! System error. Please try again later.");
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (context != null) {
					AbToastUtil.showCustomerToast(context,TextUtils.isEmpty(errorMessage)?"Oops! System error. Please try again later.":errorMessage);
				}
			}
		});

	}
	/**
	 * Implemented by the host, which removes the friend at the reported position once the server
	 * has confirmed the delete.
	 */
	public interface FriendInterface {
		public void deletedFriendItem(int position);
	}
}
