/* Stand-in for WeChat Pay's order service at api.mch.weixin.qq.com (part of the billing service, which can't be had): answers the unified order with a prepay id made from the request. Whether a payment is made stays with the WXAPIFactory stand-in, which answers unpaid unless a test sets it paid. */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Listens with HTTPS on port 443 of the backend's address (the tests' hosts file maps
 * api.mch.weixin.qq.com there) and answers POST /pay/unifiedorder. Its certificate is made with the
 * JDK's keytool when it starts, and this JVM, which is the device, is made to trust it besides the
 * usual authorities.
 */
public final class WeChatPayServer {

	static final String HOST_NAME = "api.mch.weixin.qq.com";
	private static final int PORT = 443;
	private static final Charset UTF8 = Charset.forName("UTF-8");
	/** The fields a unified order of an app payment must have. */
	private static final String[] REQUIRED = { "appid", "mch_id", "nonce_str", "sign", "body", "out_trade_no",
			"total_fee", "spbill_create_ip", "notify_url", "trade_type" };
	private static final Pattern ELEMENT = Pattern.compile("<(\\w+)>(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</\\1>", Pattern.DOTALL);

	private final HttpsServer https;
	private final SecureRandom random = new SecureRandom();
	private final List<UnifiedOrder> orders = new ArrayList<UnifiedOrder>();

	/** A unified order as received. */
	public static final class UnifiedOrder {
		public final String outTradeNo;
		/** In fen. */
		public final long totalFee;
		public final String prepayId;

		UnifiedOrder(String outTradeNo, long totalFee, String prepayId) {
			this.outTradeNo = outTradeNo;
			this.totalFee = totalFee;
			this.prepayId = prepayId;
		}
	}

	WeChatPayServer(String address, Executor executor) throws IOException {
		try {
			char[] password = Long.toHexString(random.nextLong()).toCharArray();
			File dir = Files.createTempDirectory("wechat-pay").toFile();
			KeyStore keys = makeKeyStore(new File(dir, "wechat-pay.p12"), password);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, password);
			SSLContext serverContext = SSLContext.getInstance("TLS");
			serverContext.init(kmf.getKeyManagers(), null, null);
			https = HttpsServer.create(new InetSocketAddress(address, PORT), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(serverContext));
			trust((X509Certificate) keys.getCertificate("wechat"));
		} catch (GeneralSecurityException e) {
			throw new IOException("WeChat Pay stand-in: " + e, e);
		}
		https.setExecutor(executor);
		https.createContext("/pay/unifiedorder", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					String body = new String(Form.readAll(exchange.getRequestBody()), UTF8);
					String answer;
					synchronized (WeChatPayServer.this) {
						answer = unifiedOrder(body);
					}
					System.out.println("[wechat-pay] unifiedorder " + body + " -> " + answer);
					byte[] bytes = answer.getBytes(UTF8);
					exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
					exchange.sendResponseHeaders(200, bytes.length);
					OutputStream out = exchange.getResponseBody();
					out.write(bytes);
					out.close();
				} finally {
					exchange.close();
				}
			}
		});
		https.start();
		System.out.println("[wechat-pay] listening on " + address + ":" + PORT);
	}

	void stop() {
		https.stop(0);
	}

	synchronized void reset() {
		orders.clear();
	}

	/** The unified orders received, oldest first. */
	public synchronized List<UnifiedOrder> unifiedOrders() {
		return new ArrayList<UnifiedOrder>(orders);
	}

	/**
	 * Answers FAIL when a field is missing or total_fee is not a positive number of fen, a
	 * result_code FAIL (OUT_TRADE_NO_USED) when the order number came before with another fee,
	 * else SUCCESS with the order's prepay_id, the same for the same merchant, order and fee.
	 */
	private String unifiedOrder(String body) {
		Map<String, String> request = new LinkedHashMap<String, String>();
		Matcher root = ELEMENT.matcher(body);
		Matcher m = ELEMENT.matcher(root.find() ? root.group(2) : "");
		while (m.find()) {
			request.put(m.group(1), m.group(2));
		}
		Map<String, String> answer = new LinkedHashMap<String, String>();
		for (String name : REQUIRED) {
			String value = request.get(name);
			// Only the presence of each field is checked here, so the sign value is never verified
			// against the other fields, whereas WeChat Pay rejects a request whose signature does
			// not match the merchant key.
			if (value == null || value.trim().length() == 0) {
				answer.put("return_code", "FAIL");
				answer.put("return_msg", "missing " + name);
				return xml(answer);
			}
		}
		long fee;
		try {
			fee = Long.parseLong(request.get("total_fee"));
		} catch (NumberFormatException e) {
			fee = 0;
		}
		if (fee <= 0) {
			answer.put("return_code", "FAIL");
			answer.put("return_msg", "invalid total_fee");
			return xml(answer);
		}
		// The answer carries no sign field of its own, unlike WeChat Pay, which signs its
		// successful responses.
		answer.put("return_code", "SUCCESS");
		answer.put("return_msg", "OK");
		answer.put("appid", request.get("appid"));
		answer.put("mch_id", request.get("mch_id"));
		answer.put("nonce_str", Long.toHexString(random.nextLong()));
		String orderNo = request.get("out_trade_no");
		for (UnifiedOrder order : orders) {
			if (order.outTradeNo.equals(orderNo) && order.totalFee != fee) {
				answer.put("result_code", "FAIL");
				answer.put("err_code", "OUT_TRADE_NO_USED");
				return xml(answer);
			}
		}
		// The prepay id is derived from the merchant, order number and fee, so a repeated
		// identical order gets the same id, whereas WeChat Pay issues its own prepay id rather
		// than one computed from the request.
		String prepayId = "wx" + BackendServer.md5(request.get("mch_id") + "&" + orderNo + "&" + fee).substring(0, 30);
		orders.add(new UnifiedOrder(orderNo, fee, prepayId));
		answer.put("result_code", "SUCCESS");
		answer.put("trade_type", request.get("trade_type"));
		answer.put("prepay_id", prepayId);
		return xml(answer);
	}

	private static String xml(Map<String, String> fields) {
		StringBuilder sb = new StringBuilder("<xml>");
		for (Map.Entry<String, String> field : fields.entrySet()) {
			sb.append('<').append(field.getKey()).append("><![CDATA[").append(field.getValue()).append("]]></")
					.append(field.getKey()).append('>');
		}
		return sb.append("</xml>").toString();
	}

	/** A new key and self-signed certificate for HOST_NAME, made with the JDK's keytool. */
	private static KeyStore makeKeyStore(File file, char[] password) throws IOException, GeneralSecurityException {
		String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
		String pass = new String(password);
		Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "wechat", "-keyalg", "RSA",
				"-keysize", "2048", "-validity", "30", "-dname", "CN=" + HOST_NAME, "-ext", "SAN=dns:" + HOST_NAME,
				"-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", pass, "-keypass", pass)
				.redirectErrorStream(true).start();
		String output = new String(Form.readAll(process.getInputStream()), UTF8);
		try {
			if (process.waitFor() != 0) {
				throw new IOException("keytool failed: " + output);
			}
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(file);
		try {
			keys.load(in, password);
		} finally {
			in.close();
		}
		return keys;
	}

	/** Makes HTTPS connections of this JVM trust the certificate as well as the default authorities. */
	private static void trust(final X509Certificate certificate) throws GeneralSecurityException {
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init((KeyStore) null);
		final X509TrustManager defaults = (X509TrustManager) tmf.getTrustManagers()[0];
		X509TrustManager both = new X509TrustManager() {
			@Override
			public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
				defaults.checkClientTrusted(chain, authType);
			}

			@Override
			public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
				if (chain.length > 0 && chain[0].equals(certificate)) {
					return;
				}
				defaults.checkServerTrusted(chain, authType);
			}

			@Override
			public X509Certificate[] getAcceptedIssuers() {
				return defaults.getAcceptedIssuers();
			}
		};
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, new TrustManager[] { both }, null);
		SSLContext.setDefault(context);
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
	}
}
