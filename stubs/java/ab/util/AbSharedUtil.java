/* Stand-in for AndBase's AbSharedUtil (no registry serves AndBase): only the members this app calls. */
package ab.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Key-value settings kept in the app's default SharedPreferences file.
 */
public class AbSharedUtil {

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * The stored text, or "" when nothing is stored under the key.
	 */
	public static String getString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	/**
	 * Stores the text under the key (null removes the key).
	 */
	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	/**
	 * The stored number, or 0 when nothing is stored under the key.
	 */
	public static long getLong(Context context, String key) {
		return prefs(context).getLong(key, 0L);
	}

	/**
	 * Stores the number under the key.
	 */
	public static void putLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	/**
	 * The stored flag, or the default when nothing is stored under the key.
	 */
	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	/**
	 * Stores the flag under the key.
	 */
	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}
}
