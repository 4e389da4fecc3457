/* Stand-in for AndBase's AbMd5 (no registry serves AndBase): only the members this app calls. */
package ab.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests, used to hash passwords before they are sent.
 */
public class AbMd5 {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * Returns the MD5 digest of the UTF-8 bytes of the text as 32 lower-case hex digits, or null
	 * for null text.
	 */
	public static String MD5(String text) {
		if (text == null) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes("UTF-8"));
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[digest[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
