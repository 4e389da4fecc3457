/* The small working replacement of the app's backend, which can't be had: the fields and files of one request. */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The form of one request: the query string, then the body, either
 * application/x-www-form-urlencoded or multipart/form-data (what loopj's RequestParams sends
 * when a file is put). Each uploaded file is written into the upload directory at once; the form
 * keeps the path it is served under, relative to /wangqiu/.
 */
final class Form {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/** Makes stored file names unique within a run. */
	private static final AtomicLong fileCount = new AtomicLong();

	private final Map<String, List<String>> fields = new LinkedHashMap<String, List<String>>();

	private final Map<String, List<String>> files = new LinkedHashMap<String, List<String>>();

	private Form() {
	}

	/**
	 * Reads the query string and the body of the exchange.
	 *
	 * @param uploadDir where uploaded files are stored
	 */
	static Form read(HttpExchange exchange, File uploadDir) throws IOException {
		Form form = new Form();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			form.parseUrlEncoded(query);
		}
		byte[] body = readAll(exchange.getRequestBody());
		if (body.length == 0) {
			return form;
		}
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			String boundary = parameter(type, "boundary");
			if (boundary == null) {
				throw new IOException("multipart body without boundary");
			}
			form.parseMultipart(body, boundary, uploadDir);
		} else if (type == null || type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
			form.parseUrlEncoded(new String(body, UTF8));
		}
		return form;
	}

	/** The first value of the field, or null when it was not sent. */
	String get(String name) {
		List<String> values = fields.get(name);
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	/** The trimmed first value of the field, "" when it was not sent. */
	String text(String name) {
		String value = get(name);
		return value == null ? "" : value.trim();
	}

	/** The field as a number, or the default when it is missing or not a number. */
	long getLong(String name, long def) {
		try {
			return Long.parseLong(text(name));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The field as a number, or the default when it is missing or not a number. */
	int getInt(String name, int def) {
		try {
			return Integer.parseInt(text(name));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The path under /wangqiu/ where the file sent in this field is served, or null. */
	String file(String name) {
		List<String> list = files.get(name);
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	/** The paths under /wangqiu/ of every file sent in this field, in the order sent. */
	List<String> files(String name) {
		List<String> list = files.get(name);
		return list == null ? new ArrayList<String>() : list;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, List<String>> field : fields.entrySet()) {
			sb.append(sb.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue().size() == 1 ? field.getValue().get(0) : field.getValue().toString());
		}
		for (Map.Entry<String, List<String>> file : files.entrySet()) {
			sb.append(sb.length() == 0 ? "" : "&").append(file.getKey()).append("=<file ").append(file.getValue()).append('>');
		}
		return sb.toString();
	}

	private void add(String name, String value) {
		List<String> values = fields.get(name);
		if (values == null) {
			values = new ArrayList<String>();
			fields.put(name, values);
		}
		values.add(value);
	}

	private void parseUrlEncoded(String text) throws UnsupportedEncodingException {
		for (String pair : text.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			add(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	/**
	 * Splits the body at the boundary lines; each part has its headers, an empty line and its
	 * data. A part with a file name is a file, the others are text fields.
	 */
	private void parseMultipart(byte[] body, String boundary, File uploadDir) throws IOException {
		byte[] delimiter = ("--" + boundary).getBytes(UTF8);
		byte[] partBreak = ("\r\n--" + boundary).getBytes(UTF8);
		int pos = indexOf(body, delimiter, 0);
		if (pos < 0) {
			throw new IOException("multipart body without its boundary");
		}
		pos += delimiter.length;
		while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
			// Skip the line break after the boundary.
			int lineEnd = indexOf(body, new byte[] { '\r', '\n' }, pos);
			if (lineEnd < 0) {
				throw new IOException("multipart boundary line not closed");
			}
			pos = lineEnd + 2;
			int headersEnd = indexOf(body, new byte[] { '\r', '\n', '\r', '\n' }, pos);
			int end = indexOf(body, partBreak, headersEnd < 0 ? pos : headersEnd);
			if (headersEnd < 0 || end < 0) {
				throw new IOException("multipart part not closed");
			}
			String headers = new String(body, pos, headersEnd - pos, UTF8);
			int dataStart = headersEnd + 4;
			String name = null;
			String fileName = null;
			Charset charset = UTF8;
			for (String header : headers.split("\r\n")) {
				String lower = header.toLowerCase();
				if (lower.startsWith("content-disposition:")) {
					name = parameter(header, "name");
					fileName = parameter(header, "filename");
				} else if (lower.startsWith("content-type:")) {
					String cs = parameter(header, "charset");
					if (cs != null && Charset.isSupported(cs)) {
						charset = Charset.forName(cs);
					}
				}
			}
			if (name != null) {
				if (fileName == null) {
					add(name, new String(body, dataStart, end - dataStart, charset));
				} else if (end > dataStart) {
					List<String> list = files.get(name);
					if (list == null) {
						list = new ArrayList<String>();
						files.put(name, list);
					}
					list.add(store(body, dataStart, end - dataStart, fileName, uploadDir));
				}
			}
			pos = end + partBreak.length;
		}
	}

	/** Writes the file under a new name that keeps the extension; answers its served path. */
	private static String store(byte[] data, int offset, int length, String fileName, File uploadDir) throws IOException {
		String extension = "";
		int dot = fileName.lastIndexOf('.');
		if (dot >= 0 && fileName.length() - dot <= 6 && fileName.substring(dot + 1).matches("[A-Za-z0-9]+")) {
			extension = fileName.substring(dot).toLowerCase();
		}
		String stored = System.currentTimeMillis() + "_" + fileCount.incrementAndGet() + extension;
		OutputStream out = new FileOutputStream(new File(uploadDir, stored));
		try {
			out.write(data, offset, length);
		} finally {
			out.close();
		}
		return BackendServer.UPLOAD_PATH + stored;
	}

	/** The value of `key=value` or `key="value"` within a header, or null. */
	private static String parameter(String header, String key) {
		for (String piece : header.split(";")) {
			String p = piece.trim();
			int eq = p.indexOf('=');
			if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
				String value = p.substring(eq + 1).trim();
				if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
					value = value.substring(1, value.length() - 1);
				}
				return value;
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
