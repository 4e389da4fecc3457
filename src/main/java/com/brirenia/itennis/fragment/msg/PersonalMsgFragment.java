/*
 * Lists the EaseMob conversations that hold at least one message, newest last message first, and
 * keeps that list current. refresh is the single reload path: it runs at start, on resume, and
 * from a receiver that listens to the SDK's new-message broadcast and to "com.home.msg". After
 * sorting, refresh calls requestUnknownUsers, whose server reply is saved into EaseDao. A
 * connection listener toggles the disconnected hint from any thread through showHint.
 * requestedUsers only grows during the fragment's life, so each unknown partner is requested at
 * most once.
 */
package com.brirenia.itennis.fragment.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.msg.ChatOnlineActivity;
import com.brirenia.itennis.adapter.CommonAdapter;
import com.brirenia.itennis.adapter.ViewHolder;
import com.brirenia.itennis.api.request.ease.GetAllContactDetailsRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.ease.GetAllContactDetailsResponse;
import com.brirenia.itennis.bean.MyEaseUser;
import com.brirenia.itennis.dao.EaseDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The private-message conversations, the newest first: the partner's head photo and name, the
 * last message, its time and the unread count. Partners not known yet are looked up on the
 * server and kept in EaseDao. A tap opens the chat. The list follows new messages and changes of
 * EaseDao ("com.home.msg"); the hosting activity removes connectionListener and receiver.
 */
public class PersonalMsgFragment extends BaseFragment {

	/** Shows whether the chat server is reachable. */
	public EMConnectionListener connectionListener;
	/** Refreshes the list; registered on the activity. */
	public BroadcastReceiver receiver;

	@ViewInject(R.id.id_frag_personal_msg_list)
	private ListView lv_conversation;
	@ViewInject(R.id.id_frag_personal_msg_empty)
	private TextView tv_empty;
	@ViewInject(R.id.id_frag_personal_msg_hint)
	private TextView tv_hint;

	/**
	 * The adapter's list, refilled in place by refresh; onItemClick indexes it by row position, so
	 * it must match the rows shown.
	 */
	private final List<EMConversation> conversations = new ArrayList<EMConversation>();
	private CommonAdapter<EMConversation> adapter;
	/** Partners already asked for on the server, so that each is asked once. */
	private final Set<String> requestedUsers = new HashSet<String>();

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_personal_msg_layout, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	protected void initData() {
		setActionBarDefault(getResources().getString(R.string.private_messages),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().finish();
						getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
					}
				}, null, null);
		tv_empty.setText(R.string.no_messages_yet);
		// Only the hint's text is set here; its visibility changes only through showHint.
		tv_hint.setText(R.string.chat_disconnected);

		adapter = new CommonAdapter<EMConversation>(context, conversations,
				R.layout.item_personal_msg_layout, null) {

			@Override
			public void convert(ViewHolder holder, EMConversation conversation) {
				// Looked up per row by account; a partner not yet saved gives null, and the row
				// then shows the account as the name and a null photo.
				MyEaseUser user = EaseDao.getInstance(context).getUser(
						conversation.getUserName());
				ImageView iv_head = holder.getView(R.id.id_item_personal_msg_head);
				TextView tv_name = holder.getView(R.id.id_item_personal_msg_name);
				TextView tv_content = holder.getView(R.id.id_item_personal_msg_content);
				TextView tv_time = holder.getView(R.id.id_item_personal_msg_time);
				TextView tv_unread = holder.getView(R.id.id_item_personal_msg_unread);

				Utils.setHeadPhoto(ImageLoader.getInstance(), iv_head,
						user == null ? null : user.getHeadPhoto());
				tv_name.setText(getName(conversation.getUserName(), user));
				EMMessage last = conversation.getLastMessage();
				tv_content.setText(textOf(last));
				tv_time.setText(last == null ? "" : formatTime(last.getMsgTime()));
				int unread = conversation.getUnreadMsgCount();
				// Zero or less hides the badge; counts 1 to 9 show as the number, and 10 or more
				// show the ellipsis, e.g. 10 gives "···".
				if (unread <= 0) {
					tv_unread.setVisibility(View.GONE);
				} else {
					tv_unread.setVisibility(View.VISIBLE);
					tv_unread.setText(unread < 10 ? String.valueOf(unread) : "···");
				}
			}
		};
		lv_conversation.setAdapter(adapter);
		lv_conversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes conversations, the list refresh last built.
				String userName = conversations.get(position).getUserName();
				Intent intent = new Intent(context, ChatOnlineActivity.class);
				// ChatOnlineFragment reads "phone" as the partner's account and "name" as its
				// title, falling back to the account when the name is empty.
				intent.putExtra("phone", userName);
				intent.putExtra("name", getName(userName,
						EaseDao.getInstance(context).getUser(userName)));
				startActivity(intent);
			}
		});

		// showHint posts to the UI thread itself, so these callbacks may come from any thread.
		connectionListener = new EMConnectionListener() {
			@Override
			public void onConnected() {
				showHint(false);
			}

			@Override
			public void onDisconnected(int error) {
				// A log-in elsewhere is handled by the main screen.
				if (error != EMError.CONNECTION_CONFLICT) {
					showHint(true);
				}
			}
		};
		EMChatManager.getInstance().addConnectionListener(connectionListener);

		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (getActivity() != null) {
					refresh();
				}
			}
		};
		IntentFilter filter = new IntentFilter(EMChatManager.getInstance()
				.getNewMessageBroadcastAction());
		// "com.home.msg" is listened to as well, so a change to the users in EaseDao redraws the
		// names and photos.
		filter.addAction("com.home.msg");
		getActivity().registerReceiver(receiver, filter);

		refresh();
		setContentShown(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Back from a chat: its messages are read now.
		if (adapter != null) {
			refresh();
		}
	}

	private void showHint(final boolean shown) {
		if (getActivity() == null) {
			return;
		}
		// The views are changed only on the UI thread; tv_hint is checked in case the views are
		// gone.
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (tv_hint != null) {
					tv_hint.setVisibility(shown ? View.VISIBLE : View.GONE);
				}
			}
		});
	}

	/**
	 * Reloads the conversations that hold messages, the latest message first.
	 */
	private void refresh() {
		// Built in a separate list, so conversations changes only once, right before
		// notifyDataSetChanged.
		List<EMConversation> list = new ArrayList<EMConversation>();
		Map<String, EMConversation> all = EMChatManager.getInstance().getAllConversations();
		if (all != null) {
			for (EMConversation conversation : all.values()) {
				// Conversations without messages are left out, which also guarantees the
				// comparator below a non-null last message.
				if (conversation.getLastMessage() != null) {
					list.add(conversation);
				}
			}
		}
		Collections.sort(list, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				long ta = a.getLastMessage().getMsgTime();
				long tb = b.getLastMessage().getMsgTime();
				// Sorts by last message time, descending: with ta=200 and tb=100 it returns -1, so
				// a goes first. Comparing the longs directly avoids the overflow that subtracting
				// them and casting to int could cause.
				return ta < tb ? 1 : (ta > tb ? -1 : 0);
			}
		});
		conversations.clear();
		conversations.addAll(list);
		adapter.notifyDataSetChanged();
		tv_empty.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
		// Every refresh looks for unknown partners; requestedUsers keeps the same names from being
		// requested again.
		requestUnknownUsers();
	}

	/**
	 * Asks the server for the partners EaseDao does not know; saving them refreshes the list.
	 */
	private void requestUnknownUsers() {
		List<String> unknown = new ArrayList<String>();
		for (EMConversation conversation : conversations) {
			String userName = conversation.getUserName();
			// A partner is skipped if EaseDao knows them or if they were already requested in this
			// fragment, even when that request failed.
			if (!requestedUsers.contains(userName)
					&& EaseDao.getInstance(context).getUser(userName) == null) {
				unknown.add(userName);
			}
		}
		if (unknown.isEmpty()) {
			return;
		}
		// Marked before the reply arrives, so a refresh during the request does not send the same
		// names again; a failed request is never retried for them.
		requestedUsers.addAll(unknown);
		GetAllContactDetailsRequest request = new GetAllContactDetailsRequest(
				unknown.toArray(new String[unknown.size()]));
		request.start(context, new APIResponseHandler<GetAllContactDetailsResponse>() {

			@Override
			public void handleResponse(GetAllContactDetailsResponse response) {
				// The reply is saved only while the fragment is attached, on status 200 and with
				// data; errors and other statuses change nothing.
				if (getActivity() != null && response.getStatus() == 200
						&& response.getDatas() != null) {
					EaseDao.getInstance(context).saveUser(response.getDatas());
				}
			}

			@Override
			public void handleError(String requestPath, String localizedDescription) {
			}
		});
	}

	/**
	 * The partner's nickname, or the chat account when there is none.
	 */
	private static String getName(String userName, MyEaseUser user) {
		// An empty nickname counts as none.
		if (user != null && !TextUtils.isEmpty(user.getNickName())) {
			return user.getNickName();
		}
		return userName;
	}

	/**
	 * Preview text of the last message; a null message or a non-text body gives an empty string.
	 */
	private static String textOf(EMMessage message) {
		if (message != null && message.getBody() instanceof TextMessageBody) {
			return ((TextMessageBody) message.getBody()).getMessage();
		}
		return "";
	}

	/**
	 * The time of day for today's messages, else the date.
	 */
	private static String formatTime(long time) {
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		Calendar now = Calendar.getInstance();
		// "Today" means the same year and day of year in the default time zone; e.g. a message
		// from yesterday at 23:59 shows its date, not its time.
		String pattern = then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
				? "HH:mm" : "yyyy-MM-dd";
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}
}
