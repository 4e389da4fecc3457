/*
 * Base for a single HTTP call: a subclass supplies the URL parts, method, parameters and reply
 * parsing. start stores the context and handler, then doRequest builds the URL, picks GET or POST
 * and a JSON body, form parameters or none, and sends it through the shared client. Replies arrive
 * in the anonymous handler, which routes status 200 bodies to the subclass's onResponseReceived
 * and every other outcome to responseError, which forwards to the caller's APIResponseHandler. The
 * isCancelled flag is checked before every callback, so setting it after start silences results
 * and progress without stopping the request itself.
 */
package com.brirenia.itennis.api;

import ab.util.AbAppUtil;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.api.response.APIResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public abstract class CallAPI<RESPONSE extends APIResponse> {

	public final static String CHART_SET = "utf-8";
	
	protected final static String HTTP_HEADER_CONTENT_TYPE_JSON = "application/json";
	
	/**
	 * Checked in every callback and in responseError; once true, no result, error or progress
	 * reaches the listeners.
	 */
	private boolean isCancelled = false;
	
	private ProgressListener progressListener;
	
	protected Context context;
	
	protected APIResponseHandler<RESPONSE> responseHandler;
	
	/**
	 * One handler per call object, so its callbacks read this instance's own isCancelled,
	 * progressListener and responseHandler.
	 */
	private AsyncHttpResponseHandler httpResponseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
			if (isCancelled)
				return;
			try {
				String responseMsg = "request: " + getUrl() + "\nresponse: " + new String(bytes);
				
				Log.i(CallAPI.this.getClass().getSimpleName(), responseMsg);
				
				// Only exactly 200 counts as success; any other status that reaches onSuccess,
				// such as 204, goes to responseError with the system error message.
				if (statusCode == 200) {
					onResponseReceived(statusCode, bytes == null ? null : new String(bytes));
				} else {
					responseError(String.valueOf(statusCode), NetConfig.SYS_ERRO);
				}
			} catch (Exception e) {
				// Any exception thrown by onResponseReceived, for example while a response
				// constructor parses the body, is reported as a system error with the original
				// status code.
				e.printStackTrace();
				responseError(String.valueOf(statusCode), NetConfig.SYS_ERRO);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable erro) {
			if (isCancelled)
				return;
			try {
				// The code passed on is the HTTP status as text, e.g. "404"; without a throwable
				// the generic system message is used.
				responseError(String.valueOf(statusCode), erro == null ? NetConfig.SYS_ERRO : erro.getMessage());
			} catch (Exception e) {
				responseError(String.valueOf(statusCode), erro == null ? NetConfig.SYS_ERRO : erro.getMessage());
			}
		}

		@Override
		public void onProgress(long bytesWritten, long totalSize) {
			if (isCancelled)
				return;
			if (progressListener != null)
				progressListener.onProgress(bytesWritten, totalSize);
		}
		
	};
	
	/**
	 * Called only for status 200 with the body as a String; the subclasses here build their typed
	 * response and pass it to responseHandler, and anything they throw becomes a system error.
	 */
	protected abstract void onResponseReceived(int code, String responseInfo) throws Exception;
	
	protected abstract String getServiceSchema();
	
	protected abstract HttpMethod getHttpMethod();
	
	protected abstract String getServiceHost();
	
	protected abstract int getServicePort();
	
	protected abstract String getServiceComponent();
	
	public void setProgressListener(ProgressListener listener) {
		this.progressListener = listener;
	}
	
	/**
	 * The handler is stored before sending because both the offline check in doRequest and every
	 * later callback report through it.
	 */
	public void start(Context context, APIResponseHandler<RESPONSE> responseHandler) {
		this.responseHandler = responseHandler;
		this.context = context;
		doRequest();
	}
	
	public void setCancelled(boolean isCancelled) {
		this.isCancelled = isCancelled;
	}

	public boolean isCancelled() {
		return isCancelled;
	}
	
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		return params;
	}
	
	protected String getJsonParams() {
		return null;
	}
	
	/**
	 * Without a network, responseError is called at once with an empty code and nothing is sent.
	 */
	protected void doRequest() {
		if (!AbAppUtil.isNetworkAvailable(context)) {
			responseError("", NetConfig.NET_ERRO);
		} else {
				String url = getUrl();
				AsyncHttpClient asyncHttpClient = AsyncHttpClientUtil.getInstants();
				// Any method other than get is sent as POST.
				if (getHttpMethod() == HttpMethod.get) {
					String jsonParams = getJsonParams();
					// A non-null JSON string wins over form parameters and is sent as a UTF-8 body
					// typed application/json; otherwise getRequestParams is used, and a null
					// result sends the call with no parameters.
					if (jsonParams == null) {
						RequestParams params = getRequestParams();
						if (params == null)
							asyncHttpClient.get(url, httpResponseHandler);
						else
							asyncHttpClient.get(url, params, httpResponseHandler);
					} else {
						try {
							asyncHttpClient.get(null, url, new StringEntity(jsonParams, CHART_SET), HTTP_HEADER_CONTENT_TYPE_JSON, httpResponseHandler);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							responseError("", NetConfig.SYS_ERRO);
						}
					}
				} else {
					String jsonParams = getJsonParams();
					if (jsonParams == null) {
						RequestParams params = getRequestParams();
						if (params == null)
							asyncHttpClient.post(url, httpResponseHandler);
						else
							asyncHttpClient.post(url, params, httpResponseHandler);
					} else {
						try {
							asyncHttpClient.post(null, url, new StringEntity(jsonParams, CHART_SET), HTTP_HEADER_CONTENT_TYPE_JSON, httpResponseHandler);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							responseError("", NetConfig.SYS_ERRO);
						}
					}
				}
		}
	}
	
	private String getUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append(getServiceSchema()).append(getServiceHost());
		if (getServicePort() != 0)
			sb.append(":").append(getServicePort());
		sb.append(getServiceComponent());
		return sb.toString();
	}
	
	/**
	 * The error is dropped when the call is cancelled or no handler was given.
	 */
	protected void responseError(String code, String erro) {
		if (isCancelled)
			return;
		if (responseHandler != null) {
			responseHandler.handleError(code, erro);
		}
	}
	
	/**
	 * Receives the byte counts reported by the HTTP library's progress callback.
	 */
	public static interface ProgressListener {
		public void onProgress(long cur, long total);
	}
	
}
