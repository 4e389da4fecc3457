/* Small replacement for Easemob's EMChatManager (the Easemob chat service is not reachable here): only the members this app uses; accounts, sessions and messages live in the backend replacement. */
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.exceptions.EaseMobException;

/**
 * The chat client: one per app. After login a daemon thread asks the server for new messages
 * every POLL_INTERVAL_MS; each new one from the partner is added to its conversation (unread unless
 * the server knows it read: a conversation marked read tells the server) and broadcast with
 * getNewMessageBroadcastAction() (extras "from" and "msgid"). Connection listeners
 * are called on the main thread; EMCallBacks on a worker thread, as the callers expect.
 */
public class EMChatManager {

	/** Chat service of the backend replacement. */
	private static final String CHAT_URL = "http://www.tennis-app.example/wangqiu/chat/";
	private static final int TIMEOUT_MS = 30000;
	/** Time between two looks for new messages. */
	private static final long POLL_INTERVAL_MS = 500;
	private static final String NEW_MESSAGE_ACTION = "easemob.newmsg";

	/** Answers of the chat server: ok; not logged in; the account logged in elsewhere since. */
	private static final int STATUS_OK = 200;
	private static final int STATUS_NOT_LOGGED_IN = 202;
	private static final int STATUS_REPLACED = 205;

	private static EMChatManager instance;

	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	/** Conversations of conversationOwner by partner. */
	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** The app given to init; new messages are broadcast through it. */
	private Context appContext;
	/** The logged-in account and its session on the server; null when logged out. */
	private String currentUser;
	private String session;
	/** The account the conversations belong to. */
	private String conversationOwner;

	private EMChatManager() {
	}

	public static synchronized EMChatManager getInstance() {
		if (instance == null) {
			instance = new EMChatManager();
		}
		return instance;
	}

	/** See EMChat.init: another app instance starts with an empty store, logged out. */
	synchronized void init(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (app != appContext) {
			if (appContext != null) {
				// The listeners belonged to the former app instance.
				synchronized (connectionListeners) {
					connectionListeners.clear();
				}
			}
			appContext = app;
			currentUser = null;
			session = null;
			conversationOwner = null;
			conversations.clear();
		}
	}

	/** The logged-in account, or null. */
	synchronized String getCurrentUser() {
		return currentUser;
	}

	/**
	 * Creates the chat account username with password on the chat server. Blocks until the server
	 * answers, so it is called on a worker thread; throws if the account is not created.
	 */
	public void createAccountOnServer(String username, String password) throws EaseMobException {
		if (username == null || username.length() == 0 || password == null || password.length() == 0) {
			throw new EaseMobException("username and password are required");
		}
		JSONObject answer;
		try {
			answer = post("createAccount", "username", username, "password", password);
		} catch (IOException e) {
			throw new EaseMobException("account " + username + " not created: " + e, e);
		}
		int status = answer.optInt("status");
		if (status != STATUS_OK) {
			throw new EaseMobException("account " + username + " not created: status " + status);
		}
	}

	/**
	 * Logs in on a worker thread. On success the account's earlier session (on any device) ends,
	 * the messages are followed and the connection listeners hear onConnected. The conversations
	 * are kept when the same account logs in again, else emptied.
	 */
	public void login(final String username, final String password, final EMCallBack callback) {
		new Thread("chat-login") {
			@Override
			public void run() {
				JSONObject answer;
				try {
					answer = post("login", "username", username, "password", password);
				} catch (IOException e) {
					callback.onError(EMError.UNABLE_CONNECT_TO_SERVER, "login failed: " + e);
					return;
				}
				if (answer.optInt("status") != STATUS_OK) {
					callback.onError(EMError.INVALID_PASSWORD_USERNAME, "wrong account or password");
					return;
				}
				String token = answer.optString("session");
				synchronized (EMChatManager.this) {
					currentUser = username;
					session = token;
					if (!username.equals(conversationOwner)) {
						conversationOwner = username;
						conversations.clear();
					}
				}
				// New messages are fetched by polling here, up to POLL_INTERVAL_MS late; Easemob's
				// client holds one open connection on which the server pushes them.
				Thread poller = new Poller(username, token);
				poller.setDaemon(true);
				poller.start();
				notifyConnection(token, true, 0);
				callback.onSuccess();
			}
		}.start();
	}

	/** Conversations by partner account. */
	public Hashtable<String, EMConversation> getAllConversations() {
		return conversations;
	}

	/** The conversation with the partner account; an empty one when there are no messages yet. */
	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	/**
	 * Adds the message to the receiver's conversation at once and sends it on a worker thread;
	 * callback tells whether the server took it.
	 */
	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		final String user;
		final String token;
		synchronized (this) {
			user = currentUser;
			token = session;
		}
		if (message.from == null) {
			message.from = user;
		}
		if (message.to != null) {
			getConversation(message.to).addMessage(message, false);
		}
		new Thread("chat-send") {
			@Override
			public void run() {
				// Only text bodies with a receiver go out here; Easemob's sendMessage also uploads
				// and sends image, voice, location and file messages.
				if (token == null || message.to == null || !(message.body instanceof TextMessageBody)) {
					callback.onError(EMError.GENERAL_ERROR, token == null ? "not logged in"
							: "a text message with a receiver is required");
					return;
				}
				JSONObject answer;
				try {
					answer = post("send", "from", user, "session", token, "to", message.to,
							"msgId", message.msgId, "text", ((TextMessageBody) message.body).getMessage());
				} catch (IOException e) {
					callback.onError(EMError.UNABLE_CONNECT_TO_SERVER, "not sent: " + e);
					return;
				}
				// The message itself gets no sent or failed status here; Easemob's client also
				// sets that status on the message before calling back.
				int status = answer.optInt("status");
				if (status == STATUS_OK) {
					callback.onSuccess();
				} else {
					callback.onError(status == STATUS_REPLACED ? EMError.CONNECTION_CONFLICT
							: EMError.GENERAL_ERROR, "not sent: status " + status);
				}
			}
		}.start();
	}

	/** Tells the chat server, on a worker thread, that the messages from the partner are read. */
	void markRead(final String partner) {
		final String user;
		final String token;
		synchronized (this) {
			user = currentUser;
			token = session;
		}
		if (token == null) {
			return;
		}
		new Thread("chat-read") {
			@Override
			public void run() {
				try {
					post("read", "username", user, "session", token, "from", partner);
				} catch (IOException e) {
					// Read again when the next message is shown.
				}
			}
		}.start();
	}

	/** The action of the broadcast sent for each new message. */
	public String getNewMessageBroadcastAction() {
		return NEW_MESSAGE_ACTION;
	}

	/** Registers listener for connection changes. */
	public void addConnectionListener(EMConnectionListener listener) {
		if (listener == null) {
			return;
		}
		synchronized (connectionListeners) {
			if (!connectionListeners.contains(listener)) {
				connectionListeners.add(listener);
			}
		}
	}

	/** Stops telling listener about connection changes. */
	public void removeConnectionListener(EMConnectionListener listener) {
		synchronized (connectionListeners) {
			connectionListeners.remove(listener);
		}
	}

	private synchronized boolean isCurrent(String token) {
		return token.equals(session);
	}

	/**
	 * Tells the listeners on the main thread that the session token is connected, or disconnected
	 * with error; nothing when token is no longer the current session (and it is not the conflict
	 * that just ended it).
	 */
	private void notifyConnection(final String token, final boolean connected, final int error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (connected && !isCurrent(token)) {
					return;
				}
				List<EMConnectionListener> listeners;
				synchronized (connectionListeners) {
					listeners = new ArrayList<EMConnectionListener>(connectionListeners);
				}
				for (EMConnectionListener listener : listeners) {
					if (connected) {
						listener.onConnected();
					} else {
						listener.onDisconnected(error);
					}
				}
			}
		});
	}

	/** Ends session token (if it is still the current one) and tells the listeners why. */
	private void endSession(String token, int error) {
		synchronized (this) {
			if (!isCurrent(token)) {
				return;
			}
			currentUser = null;
			session = null;
		}
		notifyConnection(token, false, error);
	}

	/**
	 * On the main thread: adds the messages of session token to their conversations, those from a
	 * partner unread unless read says the server knows them read, and broadcasts each new one
	 * from a partner.
	 */
	private void deliver(final String token, final String me, final List<EMMessage> received,
			final List<Boolean> read) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!isCurrent(token)) {
					return;
				}
				for (int i = 0; i < received.size(); i++) {
					EMMessage message = received.get(i);
					boolean incoming = !me.equals(message.from);
					EMConversation conversation = getConversation(incoming ? message.from : message.to);
					if (conversation.addMessage(message, incoming && !read.get(i)) && incoming
							&& appContext != null) {
						// A plain broadcast here, so a receiver's priority and abortBroadcast do
						// nothing; Easemob sends its new-message broadcast as an ordered one.
						Intent intent = new Intent(NEW_MESSAGE_ACTION);
						intent.setPackage(appContext.getPackageName());
						intent.putExtra("from", message.from);
						intent.putExtra("msgid", message.msgId);
						appContext.sendBroadcast(intent);
					}
				}
			}
		});
	}

	/**
	 * Follows the messages of one session: asks the server for those after the last one seen
	 * until the session ends (a newer login, here or elsewhere).
	 */
	private class Poller extends Thread {

		private final String user;
		private final String token;

		Poller(String user, String token) {
			super("chat-poller");
			this.user = user;
			this.token = token;
		}

		@Override
		public void run() {
			long after = 0;
			boolean connected = true;
			while (isCurrent(token)) {
				try {
					JSONObject answer = post("receive", "username", user, "session", token, "after",
							String.valueOf(after));
					int status = answer.optInt("status");
					if (status == STATUS_REPLACED || status == STATUS_NOT_LOGGED_IN) {
						endSession(token, status == STATUS_REPLACED ? EMError.CONNECTION_CONFLICT
								: EMError.UNABLE_CONNECT_TO_SERVER);
						return;
					}
					if (!connected) {
						connected = true;
						notifyConnection(token, true, 0);
					}
					JSONArray list = answer.optJSONArray("messages");
					List<EMMessage> received = new ArrayList<EMMessage>();
					List<Boolean> read = new ArrayList<Boolean>();
					for (int i = 0; list != null && i < list.length(); i++) {
						JSONObject item = list.getJSONObject(i);
						EMMessage message = new EMMessage(EMMessage.Type.TXT, item.getString("msgId"),
								item.getString("from"), item.getString("to"), item.getLong("time"));
						message.addBody(new TextMessageBody(item.getString("text")));
						received.add(message);
						read.add(item.optBoolean("read"));
						after = Math.max(after, item.getLong("id"));
					}
					if (!received.isEmpty()) {
						deliver(token, user, received, read);
					}
				} catch (IOException e) {
					if (connected && isCurrent(token)) {
						connected = false;
						notifyConnection(token, false, EMError.UNABLE_CONNECT_TO_SERVER);
					}
				} catch (JSONException e) {
					// A broken answer: asked again next round.
				}
				try {
					Thread.sleep(POLL_INTERVAL_MS);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	/** POSTs the form fields (name, value, name, value...) to the chat endpoint; its JSON answer. */
	private static JSONObject post(String endpoint, String... fields) throws IOException {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i + 1 < fields.length; i += 2) {
			form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(fields[i], "UTF-8"))
					.append('=').append(URLEncoder.encode(fields[i + 1] == null ? "" : fields[i + 1], "UTF-8"));
		}
		byte[] bytes = form.toString().getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(CHAT_URL + endpoint).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			connection.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = connection.getOutputStream();
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException(endpoint + ": HTTP " + code);
			}
			InputStream in = connection.getInputStream();
			try {
				return new JSONObject(new String(readAll(in), "UTF-8"));
			} catch (JSONException e) {
				throw new IOException(endpoint + ": not JSON: " + e.getMessage());
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
