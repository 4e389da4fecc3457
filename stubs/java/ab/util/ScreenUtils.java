/* Stand-in for AndBase's ScreenUtils (no registry serves AndBase): only the members this app calls. */
package ab.util;

import android.content.Context;

/**
 * Screen sizes.
 */
public class ScreenUtils {

	/**
	 * Width of the screen in pixels.
	 */
	public static int getScreenWidth(Context context) {
		return AbAppUtil.getDisplayMetrics(context).widthPixels;
	}
}
