/* Stand-in for xUtils' HttpUtils, renamed HttpUtils_2 by the app (no registry serves xUtils): only the members this app calls, over HttpURLConnection. */
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Locale;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Sends HTTP requests on a background thread and reports the text answer on the main thread.
 */
public class HttpUtils_2 {

	private final int timeoutMs;

	/** timeoutMs bounds both the connect and the read of each request. */
	public HttpUtils_2(int timeoutMs) {
		this.timeoutMs = timeoutMs;
	}

	/**
	 * Requests url; callBack.onSuccess gets the body (decoded with the charset the server names,
	 * UTF-8 if none) for a 2xx answer, onFailure gets any other status or I/O failure.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestCallBack<String> callBack) {
		// xUtils' send returns an HttpHandler that can cancel the request and runs requests on its
		// own thread pool. Here nothing is returned, and each request gets a new thread of its
		// own.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread("HttpUtils_2") {
			@Override
			public void run() {
				try {
					final String body = request(method, url);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (callBack != null) {
								callBack.onSuccess(new ResponseInfo<String>(body));
							}
						}
					});
				} catch (final HttpException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (callBack != null) {
								callBack.onFailure(e, e.getMessage());
							}
						}
					});
				}
			}
		}.start();
	}

	private String request(HttpRequest.HttpMethod method, String url) throws HttpException {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(timeoutMs);
			connection.setReadTimeout(timeoutMs);
			connection.setRequestMethod(method.name());
			int code = connection.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new HttpException(code + " " + connection.getResponseMessage(), null);
			}
			InputStream in = connection.getInputStream();
			try {
				return new String(readAll(in), charsetOf(connection.getContentType()));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new HttpException(e.toString(), e);
		} catch (IllegalArgumentException e) {
			throw new HttpException(e.toString(), e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** The charset named in a Content-Type header, UTF-8 if none or unknown. */
	private static Charset charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				String p = part.trim();
				if (p.toLowerCase(Locale.US).startsWith("charset=")) {
					try {
						return Charset.forName(p.substring(8).replace("\"", "").trim());
					} catch (RuntimeException e) {
						break;
					}
				}
			}
		}
		return Charset.forName("UTF-8");
	}
}
