/*
 * Lazily creates one shared AsyncHttpClient with the configured connect timeout and returns that
 * same instance to every later caller.
 */
package com.brirenia.itennis.api;

import com.loopj.android.http.AsyncHttpClient;

/**
 * 多线程网络请求工具
 */
public final class AsyncHttpClientUtil {
	
	public static AsyncHttpClient asyncHttpClient;
	
	public static AsyncHttpClient getInstants() {
		if (asyncHttpClient == null) {
			asyncHttpClient = new AsyncHttpClient();
			asyncHttpClient.setConnectTimeout(NetConfig.SERVICE_TIMEOUT);
		}
		return asyncHttpClient;
	}

}
