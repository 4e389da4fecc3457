/* Small replacement for Easemob's EMError (the Easemob chat service is not reachable here): only the members this app and the replacement use. */
package com.easemob;

/**
 * Error codes of the chat client.
 */
public class EMError {

	/** The account logged in on another device; this session ended. */
	public static final int CONNECTION_CONFLICT = 1;
	/** The chat server could not be reached. */
	public static final int UNABLE_CONNECT_TO_SERVER = 2;
	/** No such account, or the wrong password. */
	public static final int INVALID_PASSWORD_USERNAME = 3;
	/** The server refused the call (not logged in, no such receiver, empty message). */
	public static final int GENERAL_ERROR = 4;

	private EMError() {
	}
}
