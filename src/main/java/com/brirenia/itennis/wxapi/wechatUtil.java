/*
 * Assembles the signed XML body for WeChat Pay's unified-order request and parses the flat XML
 * that comes back. genProductArgs collects the fields in a key-sorted map and joins them as
 * key=value pairs, followed by the API key. The upper-cased MD5 of that string is the sign, and
 * the same fields plus the sign are then written as XML elements. Nonces come from a shared
 * SecureRandom hashed through MD5, and the client IP is the device's first non-loopback IPv4
 * address.
 */
package com.brirenia.itennis.wxapi;

import android.util.Log;
import android.util.Xml;

import com.brirenia.itennis.api.NetConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds WeChat Pay's unified-order request (the pre-order that gives the prepay_id) and reads its
 * XML answer.
 */
public class wechatUtil {

	private static final String TAG = "wechatUtil";

	/** The app's WeChat app id, merchant number and API key (the same as the pay screens use). */
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String MCH_ID = "YOUR_WECHAT_MCH_ID";
	private static final String API_KEY = "YOUR_WECHAT_API_KEY";

	/** Where WeChat reports the payment to the app's backend. */
	private static final String NOTIFY_URL = NetConfig.SERVICE_SCHEMA + NetConfig.SERVICE_HOST
			+ "/wangqiu/front/payment/wechatNotify";

	/** What the payer sees the payment is for. */
	private static final String BODY = "TENEZ";

	private static final SecureRandom RANDOM = new SecureRandom();

	private wechatUtil() {
	}

	/**
	 * @return a random string of 32 hex digits, for the nonce of a request
	 */
	public static String genNonceStr() {
		// Sixteen random bytes hashed give the 32 hex digits; the hash is what turns the raw bytes
		// into printable text.
		byte[] bytes = new byte[16];
		RANDOM.nextBytes(bytes);
		return MD5.getMessageDigest(bytes);
	}

	/**
	 * Builds the signed XML body of a unified-order request for an app payment.
	 *
	 * @param orderNo the app's order number (out_trade_no)
	 * @param attach extra data WeChat hands back with the payment; left out when empty
	 * @param amount the amount to pay in yuan; sent in fen, rounded
	 * @return the XML request
	 */
	public static String genProductArgs(String orderNo, String attach, double amount) {
		// Sorted by key, as the sign requires.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("appid", APP_ID);
		// Skipping an empty attach keeps it out of both the sign source and the XML, so the two
		// always list the same fields.
		if (attach != null && attach.length() > 0) {
			params.put("attach", attach);
		}
		params.put("body", BODY);
		params.put("mch_id", MCH_ID);
		params.put("nonce_str", genNonceStr());
		params.put("notify_url", NOTIFY_URL);
		params.put("out_trade_no", orderNo);
		params.put("spbill_create_ip", localIp());
		// Multiplying by 100 can land just below a whole number: 0.29 * 100 is 28.999999999999996,
		// which rounds to 29 fen, where a plain cast would give 28.
		params.put("total_fee", String.valueOf(Math.round(amount * 100)));
		params.put("trade_type", "APP");

		// The map iterates in key order, giving appid=...&body=...&...&trade_type=APP&key=
		// followed by the API key; the values go in raw, not XML-escaped.
		StringBuilder signSource = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			signSource.append(param.getKey()).append('=').append(param.getValue()).append('&');
		}
		signSource.append("key=").append(API_KEY);
		String sign;
		try {
			sign = MD5.getMessageDigest(signSource.toString().getBytes("UTF-8")).toUpperCase();
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}

		StringBuilder xml = new StringBuilder("<xml>");
		for (Map.Entry<String, String> param : params.entrySet()) {
			appendElement(xml, param.getKey(), param.getValue());
		}
		appendElement(xml, "sign", sign);
		xml.append("</xml>");
		return xml.toString();
	}

	/**
	 * Reads WeChat's XML answer, e.g. {@code <xml><return_code>SUCCESS</return_code>
	 * <prepay_id>wx...</prepay_id></xml>}.
	 *
	 * @param content the answer
	 * @return each element below the root by name with its text; empty when the answer is not
	 *         XML
	 */
	public static Map<String, String> decodeXml(String content) {
		Map<String, String> result = new HashMap<String, String>();
		if (content == null || content.length() == 0) {
			return result;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(content));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				// Depth 2 means direct children of the root; deeper elements are skipped, and a
				// repeated name keeps its last text.
				if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
					String name = parser.getName();
					// nextText moves the parser to the matching end tag, so the following next()
					// continues after this element; an element with child elements throws here.
					result.put(name, parser.nextText());
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			Log.e(TAG, "decodeXml: " + e);
		} catch (IOException e) {
			Log.e(TAG, "decodeXml: " + e);
		}
		return result;
	}

	private static void appendElement(StringBuilder xml, String name, String value) {
		xml.append('<').append(name).append('>');
		// A null value is written as an empty element.
		String text = value == null ? "" : value;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '<') {
				xml.append("&lt;");
			} else if (c == '>') {
				xml.append("&gt;");
			} else if (c == '&') {
				xml.append("&amp;");
			} else {
				xml.append(c);
			}
		}
		xml.append("</").append(name).append('>');
	}

	/** The device's IPv4 address, which WeChat wants as spbill_create_ip. */
	private static String localIp() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			if (interfaces != null) {
				// The first non-loopback IPv4 address in enumeration order wins; a 4-byte address
				// is an IPv4 one.
				for (NetworkInterface nif : Collections.list(interfaces)) {
					for (InetAddress address : Collections.list(nif.getInetAddresses())) {
						if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
							return address.getHostAddress();
						}
					}
				}
			}
		} catch (SocketException e) {
		}
		// Used when no interface has such an address or when listing the interfaces fails.
		return "127.0.0.1";
	}
}
