/*
 * Runs a one-to-one text chat on the EaseMob chat SDK. initData reads the partner's account from
 * the activity's intent, builds an adapter over the shared messages list and registers a receiver
 * for the SDK's new-message broadcast. Every change goes through loadMessages, which refills
 * messages from the conversation, clears its unread count and scrolls to the end. That covers the
 * first load, an incoming broadcast, a send and its success or failure callback. Send callbacks
 * pass through refreshOnUiThread first, and onDestroy removes the receiver.
 */
package com.brirenia.itennis.fragment.msg;

import ab.util.AbToastUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirenia.itennis.R;
import com.brirenia.itennis.adapter.CommonAdapter;
import com.brirenia.itennis.adapter.ViewHolder;
import com.brirenia.itennis.bean.MyEaseUser;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.EaseDao;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Text chat with one user: the activity's extras "phone" (the partner's chat account, their
 * user id) and "name" (the title). Shows the conversation, the partner's messages on the left
 * and mine on the right, follows new messages and marks them read.
 */
public class ChatOnlineFragment extends BaseFragment {

	@ViewInject(R.id.id_frag_chat_list)
	private ListView lv_messages;
	@ViewInject(R.id.id_frag_chat_edit)
	private EditText et_content;
	@ViewInject(R.id.id_frag_chat_send)
	private Button bt_send;

	/**
	 * The partner's chat account from the intent; it is both the conversation key and the receipt
	 * of every sent message.
	 */
	private String phone;
	/** My chat account: my user id. */
	private String myAccount = "";
	/**
	 * The logged-in user, or null; read once in initData and used only for my own head photo.
	 */
	private User currUser;
	/**
	 * The adapter's backing list, refilled in place by loadMessages and never replaced, so the
	 * adapter always sees the same list.
	 */
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private CommonAdapter<EMMessage> adapter;
	private BroadcastReceiver receiver;

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_chat_online_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(true);
		return view;
	}

	@Override
	protected void initData() {
		phone = getActivity().getIntent().getStringExtra("phone");
		String name = getActivity().getIntent().getStringExtra("name");
		setActionBarDefault(TextUtils.isEmpty(name) ? phone : name,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().finish();
						getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
					}
				}, null, null);
		bt_send.setText(R.string.send);
		// Without a partner there is no conversation key, so the activity finishes before the
		// adapter and receiver exist; onDestroy then finds receiver null and unregisters nothing.
		if (TextUtils.isEmpty(phone)) {
			getActivity().finish();
			return;
		}
		currUser = UserDao.getInstance(context).getUser();
		if (currUser != null) {
			myAccount = String.valueOf(currUser.getId());
		}

		adapter = new CommonAdapter<EMMessage>(context, messages,
				R.layout.item_chat_message_layout, null) {

			@Override
			public void convert(ViewHolder holder, EMMessage message) {
				// myAccount is never null, so a null sender gives false instead of throwing.
				boolean mine = myAccount.equals(message.getFrom());
				View leftRow = holder.getView(R.id.id_item_chat_left);
				View rightRow = holder.getView(R.id.id_item_chat_right);
				TextView tv_time = holder.getView(R.id.id_item_chat_time);
				tv_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
						.format(new Date(message.getMsgTime())));
				// Messages without a text body show as empty text.
				String text = message.getBody() instanceof TextMessageBody
						? ((TextMessageBody) message.getBody()).getMessage() : "";
				if (mine) {
					// Both sides are set on every call, since a reused row view may still show the
					// other side from an earlier message.
					leftRow.setVisibility(View.GONE);
					rightRow.setVisibility(View.VISIBLE);
					TextView tv_text = holder.getView(R.id.id_item_chat_right_text);
					ImageView iv_head = holder.getView(R.id.id_item_chat_right_head);
					tv_text.setText(text);
					Utils.setHeadPhoto(ImageLoader.getInstance(), iv_head,
							currUser == null ? null : currUser.getHeadPhoto());
				} else {
					rightRow.setVisibility(View.GONE);
					leftRow.setVisibility(View.VISIBLE);
					TextView tv_text = holder.getView(R.id.id_item_chat_left_text);
					ImageView iv_head = holder.getView(R.id.id_item_chat_left_head);
					tv_text.setText(text);
					// The partner's photo is looked up in EaseDao by account for each row; an
					// unknown partner gives a null photo.
					MyEaseUser partner = EaseDao.getInstance(context).getUser(phone);
					Utils.setHeadPhoto(ImageLoader.getInstance(), iv_head,
							partner == null ? null : partner.getHeadPhoto());
				}
			}
		};
		lv_messages.setAdapter(adapter);

		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A broadcast can arrive after the fragment has left its activity; getActivity()
				// is then null and the list is left alone.
				if (getActivity() != null) {
					loadMessages();
				}
			}
		};
		// Registered on the activity rather than the fragment, so onDestroy must unregister it on
		// the same activity.
		getActivity().registerReceiver(receiver, new IntentFilter(EMChatManager
				.getInstance().getNewMessageBroadcastAction()));
		loadMessages();
	}

	/**
	 * Shows the whole conversation, the latest at the bottom, and marks it read.
	 */
	private void loadMessages() {
		// The conversation is fetched by the partner's account on every load rather than kept in a
		// field.
		EMConversation conversation = EMChatManager.getInstance().getConversation(phone);
		messages.clear();
		if (conversation != null) {
			List<EMMessage> all = conversation.getAllMessages();
			if (all != null) {
				messages.addAll(all);
			}
			// Showing the messages counts as reading them, so the unread count is reset on every
			// load, including loads from broadcasts while the chat is open.
			conversation.resetUnreadMsgCount();
		}
		adapter.notifyDataSetChanged();
		if (!messages.isEmpty()) {
			// Selects the last row, index size - 1; e.g. 12 messages select row 11.
			lv_messages.setSelection(messages.size() - 1);
		}
	}

	@OnClick(R.id.id_frag_chat_send)
	public void onClick(View v) {
		String text = et_content.getText().toString();
		// Whitespace-only text is refused, but accepted text is sent as typed, untrimmed.
		if (TextUtils.isEmpty(text.trim())) {
			AbToastUtil.showCustomerToast(context,
					getResources().getString(R.string.say_something));
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(text));
		message.setReceipt(phone);
		// The field is cleared at once; on a failed send the text is not put back, and only the
		// toast reports it.
		et_content.setText("");
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

			@Override
			public void onSuccess() {
				refreshOnUiThread(false);
			}

			@Override
			public void onError(int code, String error) {
				refreshOnUiThread(true);
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		// Reloads at once without waiting for the callbacks, which reload again when the send
		// ends.
		loadMessages();
	}

	/**
	 * The send callbacks may arrive off the UI thread, so the list is only touched inside
	 * runOnUiThread. getActivity() is checked again inside the Runnable because the fragment can
	 * detach between posting and running.
	 */
	private void refreshOnUiThread(final boolean failed) {
		if (getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (getActivity() == null) {
					return;
				}
				if (failed) {
					AbToastUtil.showCustomerToast(context,
							getResources().getString(R.string.send_failed));
				}
				loadMessages();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so that case is caught and ignored.
		if (receiver != null && getActivity() != null) {
			try {
				getActivity().unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				// Not registered.
			}
			receiver = null;
		}
	}
}
