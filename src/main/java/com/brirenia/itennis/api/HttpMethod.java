/*
 * Selects GET or POST in CallAPI; anything other than get goes out as POST.
 */
package com.brirenia.itennis.api;

public enum HttpMethod {
	get,
	post
}
