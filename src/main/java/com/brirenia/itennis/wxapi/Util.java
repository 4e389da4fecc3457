/*
 * Posts one XML body over HTTP and reads the whole answer into a byte array. Every failure ends in
 * null, which is logged rather than thrown: missing arguments, an I/O error or a status other than
 * 200. Connect and read timeouts both use NetConfig.SERVICE_TIMEOUT, and the connection is
 * released on every path.
 */
package com.brirenia.itennis.wxapi;

import android.util.Log;

import com.brirenia.itennis.api.NetConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The HTTP call to WeChat Pay's order service.
 */
public class Util {

	private static final String TAG = "wxapi.Util";

	private Util() {
	}

	/**
	 * Posts an XML request and reads the answer. Must not run on the main thread.
	 *
	 * @param url where to post
	 * @param entity the request body, sent as UTF-8 XML
	 * @return the body of the answer, or null when the request failed or the answer was not 200 OK
	 */
	public static byte[] httpPost(String url, String entity) {
		if (url == null || url.length() == 0 || entity == null) {
			return null;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(NetConfig.SERVICE_TIMEOUT);
			connection.setReadTimeout(NetConfig.SERVICE_TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			// The body is encoded once so that the declared length counts bytes, not characters;
			// any non-ASCII text would make the two differ.
			byte[] body = entity.getBytes("UTF-8");
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "httpPost " + url + " answered " + connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream result = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int count;
				// Reads to the end of the stream, so an answer of any size is kept; an empty body
				// gives an empty array, not null.
				while ((count = in.read(buffer)) != -1) {
					result.write(buffer, 0, count);
				}
				return result.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "httpPost " + url + " failed: " + e);
			return null;
		} finally {
			// Runs after the return value has been computed, and also on the error paths.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
