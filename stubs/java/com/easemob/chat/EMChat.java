/* Small replacement for Easemob's EMChat (the Easemob chat service is not reachable here): only the members this app uses. */
package com.easemob.chat;

import android.content.Context;

/**
 * Sets the chat client up for the app.
 */
public class EMChat {

	private static EMChat instance;

	private EMChat() {
	}

	public static synchronized EMChat getInstance() {
		if (instance == null) {
			instance = new EMChat();
		}
		return instance;
	}

	/**
	 * Binds the chat client to the app: new messages are broadcast through its context. Another
	 * app instance than the last one starts with an empty store, logged out.
	 */
	public void init(Context context) {
		// No app key is read here; Easemob's init reads one from the manifest.
		EMChatManager.getInstance().init(context);
	}
}
