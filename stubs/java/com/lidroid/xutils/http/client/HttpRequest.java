/* Stand-in for xUtils' HttpRequest (no registry serves xUtils): only the members this app uses. */
package com.lidroid.xutils.http.client;

/**
 * Holds the request methods that HttpUtils_2.send accepts.
 */
public class HttpRequest {

	private HttpRequest() {
	}

	/** HTTP request method. */
	public enum HttpMethod {
		/**
		 * Only GET; xUtils has more methods.
		 */
		GET
	}
}
