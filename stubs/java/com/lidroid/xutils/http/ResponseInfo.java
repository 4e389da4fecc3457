/* Stand-in for xUtils' ResponseInfo (no registry serves xUtils): only the members this app uses. */
package com.lidroid.xutils.http;

/**
 * The answer of a successful HttpUtils_2 request.
 */
public class ResponseInfo<T> {

	/** The response body. */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
