/* Small replacement for Easemob's EaseMobException (the Easemob chat service is not reachable here): only the members this app uses. */
package com.easemob.exceptions;

/**
 * Failure of a chat call.
 */
public class EaseMobException extends Exception {

	private static final long serialVersionUID = 1L;

	public EaseMobException(String message) {
		super(message);
	}

	public EaseMobException(String message, Throwable cause) {
		super(message, cause);
	}
}
