/* Stand-in for AndBase's AbStrUtil (no registry serves AndBase): only the members this app calls. */
package ab.util;

import java.util.regex.Pattern;

/**
 * String checks and clean-up for display.
 */
public class AbStrUtil {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/** An optional leading '+' and 6 to 15 digits (the longest international number). */
	private static final Pattern MOBILE = Pattern.compile("^\\+?[0-9]{6,15}$");

	/** A letter, then letters, digits or underscores: 6 to 20 characters in all. */
	private static final Pattern USER_ID = Pattern.compile("^[A-Za-z][A-Za-z0-9_]{5,19}$");

	/**
	 * Text for display: "" for null, blank text or the word "null"; otherwise the text trimmed.
	 */
	public static String parseEmpty(String str) {
		if (str == null) {
			return "";
		}
		String trimmed = str.trim();
		if (trimmed.length() == 0 || "null".equalsIgnoreCase(trimmed)) {
			return "";
		}
		return trimmed;
	}

	/**
	 * True for null or text made of white space only.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * True for an e-mail address of the form name@domain.tld.
	 */
	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str.trim()).matches();
	}

	/**
	 * True for a mobile number: digits only (an optional leading '+'), 6 to 15 of them. Spaces and
	 * dashes are not accepted.
	 */
	public static boolean isMobileNo(String str) {
		return str != null && MOBILE.matcher(str).matches();
	}

	/**
	 * True when the text holds at least one Chinese (CJK ideograph) character.
	 */
	public static boolean isChinese(String str) {
		if (str == null) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			if (isChineseChar(str.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True for a user number: 6 to 20 characters, letters, digits or underscores, starting with a
	 * letter.
	 */
	public static boolean isUerrId(String str) {
		return str != null && USER_ID.matcher(str).matches();
	}

	static boolean isChineseChar(char c) {
		Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
		return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
	}
}
