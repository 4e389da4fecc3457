/* Small replacement for Easemob's EMMessage (the Easemob chat service is not reachable here): only the members this app uses. */
package com.easemob.chat;

import java.util.UUID;

/**
 * One chat message: sender, receiver, time and body.
 */
public class EMMessage {

	/** The kinds of message; this app sends text only. */
	public enum Type {
		/**
		 * Text only here; Easemob's Type also has IMAGE, VOICE, VIDEO, LOCATION, FILE and CMD.
		 */
		TXT
	}

	final Type type;
	/** Unique over all clients; the server keeps it, so a message is taken once. */
	String msgId;
	String from;
	String to;
	long msgTime;
	MessageBody body;

	EMMessage(Type type, String msgId, String from, String to, long msgTime) {
		this.type = type;
		this.msgId = msgId;
		this.from = from;
		this.to = to;
		this.msgTime = msgTime;
	}

	/** A new message from the logged-in user, stamped now; the receiver is set with setReceipt. */
	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(type, UUID.randomUUID().toString(),
				EMChatManager.getInstance().getCurrentUser(), null, System.currentTimeMillis());
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	/** The chat account the message goes to. */
	public void setReceipt(String to) {
		this.to = to;
	}

	public String getFrom() {
		return from;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public MessageBody getBody() {
		return body;
	}
}
