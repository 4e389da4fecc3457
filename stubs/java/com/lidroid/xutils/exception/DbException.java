/* Stand-in for xUtils' DbException (no registry serves xUtils): only the members this app uses. */
package com.lidroid.xutils.exception;

/**
 * Failure of a DbUtils call.
 */
public class DbException extends Exception {

	private static final long serialVersionUID = 1L;

	public DbException(String message) {
		super(message);
	}

	public DbException(String message, Throwable cause) {
		super(message, cause);
	}
}
