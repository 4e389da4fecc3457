/* Small replacement for Easemob's EMConnectionListener (the Easemob chat service is not reachable here): only the members this app uses. */
package com.easemob;

/**
 * Connection state of the chat client, registered with EMChatManager.addConnectionListener.
 */
public interface EMConnectionListener {

	/** The client is connected to the chat server. */
	void onConnected();

	/** The client lost the chat server; error tells why. */
	void onDisconnected(int error);
}
