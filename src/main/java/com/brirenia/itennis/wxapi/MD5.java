/*
 * Computes the MD5 digest of a byte array and writes it as lower-case hex, the form the WeChat Pay
 * code uses for both its nonces and its signs; the class has only static members and cannot be
 * instantiated.
 */
package com.brirenia.itennis.wxapi;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as WeChat Pay signs with them.
 */
public class MD5 {

	private static final char[] HEX = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
			'e', 'f' };

	private MD5() {
	}

	/**
	 * @param buffer the bytes to digest
	 * @return the MD5 digest as 32 lower-case hex digits (WeChat wants the sign upper-cased, which
	 *         the caller does), or null when buffer is null
	 */
	public static String getMessageDigest(byte[] buffer) {
		if (buffer == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				// The mask keeps the index in 0..15 even for negative bytes, whose right shift
				// brings in ones: byte 0xA5 gives 'a' and then '5'.
				out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[digest[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform has MD5.
			throw new IllegalStateException(e);
		}
	}
}
