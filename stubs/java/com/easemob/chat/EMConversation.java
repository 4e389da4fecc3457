/* Small replacement for Easemob's EMConversation (the Easemob chat service is not reachable here): only the members this app uses. */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages exchanged with one partner, oldest first, and how many of theirs are unread.
 */
public class EMConversation {

	private final String userName;
	/**
	 * All messages stay in memory here; Easemob's conversation stores them in its local database
	 * and loads them into memory a page at a time.
	 */
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unreadCount;

	EMConversation(String userName) {
		this.userName = userName;
	}

	/** The partner's chat account. */
	public String getUserName() {
		return userName;
	}

	/** A copy of the messages, oldest first. */
	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	/** The latest message, or null when there is none. */
	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public synchronized int getUnreadMsgCount() {
		return unreadCount;
	}

	/** Marks every message read, and tells the chat server when some were unread. */
	public void resetUnreadMsgCount() {
		synchronized (this) {
			if (unreadCount == 0) {
				return;
			}
			unreadCount = 0;
		}
		EMChatManager.getInstance().markRead(userName);
	}

	/** Adds the message unless a message with its id is there; answers whether it was added. */
	synchronized boolean addMessage(EMMessage message, boolean unread) {
		for (EMMessage m : messages) {
			if (m.msgId.equals(message.msgId)) {
				return false;
			}
		}
		messages.add(message);
		if (unread) {
			unreadCount++;
		}
		return true;
	}
}
