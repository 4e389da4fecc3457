/* Small replacement for Easemob's EMCallBack (the Easemob chat service is not reachable here): only the members this app uses. */
package com.easemob;

/**
 * The outcome of a chat call (login, sending). Called on a worker thread of the chat client.
 */
public interface EMCallBack {

	/** The call succeeded. */
	void onSuccess();

	/** The call failed; code is one of EMError's. */
	void onError(int code, String message);

	/** The call goes on. */
	void onProgress(int progress, String status);
}
