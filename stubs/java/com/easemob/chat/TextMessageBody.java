/* Small replacement for Easemob's TextMessageBody (the Easemob chat service is not reachable here): only the members this app uses. */
package com.easemob.chat;

/**
 * The text of a text message.
 */
public class TextMessageBody extends MessageBody {

	private final String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
