/* Stand-in for AndBase's GsonTools (no registry serves AndBase): only the members this app calls. */
package ab.util;

import com.google.gson.Gson;

/**
 * JSON to bean mapping through Gson: the bean's field names are the JSON keys.
 */
public class GsonTools {

	private static final Gson GSON = new Gson();

	/**
	 * Maps a JSON object text onto a new instance of the class. Malformed JSON throws Gson's
	 * JsonSyntaxException; null or empty text gives null.
	 */
	public static <T> T changeGsonToBean(String json, Class<T> cls) {
		return GSON.fromJson(json, cls);
	}
}
