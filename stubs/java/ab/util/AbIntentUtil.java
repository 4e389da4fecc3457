/* Stand-in for AndBase's AbIntentUtil (no registry serves AndBase): only the members this app calls. */
package ab.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Shortcuts for starting activities.
 */
public class AbIntentUtil {

	/**
	 * Starts the activity class from the given activity, with no extras.
	 */
	public static void startA(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}
}
