/* Stand-in for xUtils' HttpException (no registry serves xUtils): only the members this app uses. */
package com.lidroid.xutils.exception;

/**
 * Failure of an HttpUtils_2 request, given to RequestCallBack.onFailure.
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	/** cause may be null when the server answered with an error status. */
	public HttpException(String message, Throwable cause) {
		// Keeps no status code, unlike xUtils' getExceptionCode.
		super(message, cause);
	}
}
