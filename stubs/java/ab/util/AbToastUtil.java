/* Stand-in for AndBase's AbToastUtil (no registry serves AndBase): only the members this app calls. */
package ab.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages shown as toasts.
 */
public class AbToastUtil {

	/**
	 * Shows the text in a short toast.
	 */
	public static void showToast(Context context, String text) {
		if (context == null) {
			return;
		}
		Toast.makeText(context, text == null ? "" : text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows the app's message toast with the text.
	 */
	public static void showCustomerToast(Context context, String text) {
		showToast(context, text);
	}

	/**
	 * Shows the app's message toast with the value's text (nothing for null).
	 */
	public static void showCustomerToast(Context context, Object message) {
		showToast(context, message == null ? "" : String.valueOf(message));
	}
}
