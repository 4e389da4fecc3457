/* Stand-in for AndBase's AbFileUtil (no registry serves AndBase): only the members this app calls. */
package ab.util;

import java.io.File;

import android.content.Context;

/**
 * The app's download folder: photos taken with the camera and saved thumbnails go to its
 * "image" subfolder, and clearing the cache empties it.
 */
public class AbFileUtil {

	/**
	 * Path of the image download folder, created if missing: "download/image" under the app's
	 * external files folder, or under its internal files folder when there is no external one.
	 */
	public static String getImageDownloadDir(Context context) {
		File dir = new File(getDownloadRoot(context), "image");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * Deletes every file and folder inside the download folder (the folder itself stays).
	 */
	public static void clearDownloadFile() {
		File root = getDownloadRoot(null);
		if (root == null) {
			return;
		}
		File[] children = root.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			deleteTree(child);
		}
	}

	/**
	 * The download folder of the app: of the context given, else of the running application; null
	 * when there is none.
	 */
	static File getDownloadRoot(Context context) {
		Context app = context != null ? context : currentApplication();
		if (app == null) {
			return null;
		}
		File base = app.getExternalFilesDir(null);
		if (base == null) {
			base = app.getFilesDir();
		}
		return new File(base, "download");
	}

	/** The running application, as the framework keeps it, for a call that gives no context. */
	private static Context currentApplication() {
		try {
			return (Context) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			return null;
		}
	}

	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}
}
