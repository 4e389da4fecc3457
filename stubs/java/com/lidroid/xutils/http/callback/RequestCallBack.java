/* Stand-in for xUtils' RequestCallBack (no registry serves xUtils): only the members this app uses. */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Result of an HttpUtils_2 request, called on the main thread.
 */
public abstract class RequestCallBack<T> {

	/** The server answered with a 2xx status. */
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** The request failed or the server answered with an error status; msg describes it. */
	public abstract void onFailure(HttpException error, String msg);
}
