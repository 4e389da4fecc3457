/* Stand-in for AndBase's AbImageUtil (no registry serves AndBase): only the members this app calls. */
package ab.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Image files: the file behind a picked image, saving a bitmap, loading a scaled bitmap.
 */
public class AbImageUtil {

	/**
	 * File path of a picked image. A file Uri gives its path; a content Uri gives the media
	 * store's file path when the provider has one, else its bytes are copied into the image
	 * download folder and that copy's path is returned. Null when nothing can be read.
	 */
	public static String getPath(Uri uri, Activity activity) {
		if (uri == null || activity == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			return null;
		}
		ContentResolver resolver = activity.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, new String[] { MediaStore.MediaColumns.DATA },
					null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				if (index >= 0) {
					String path = cursor.getString(index);
					if (path != null && new File(path).exists()) {
						return path;
					}
				}
			}
		} catch (RuntimeException e) {
			// the provider has no file path column: fall through to copying the bytes
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return copyToDownloadDir(activity, uri);
	}

	/**
	 * Writes the bitmap in the given format to a new file in the image download folder and
	 * returns the file; when recycle is true the bitmap is recycled afterwards. Null for a null
	 * bitmap or when the file cannot be written.
	 */
	public static File bitmap2File(Context context, Bitmap bitmap, Bitmap.CompressFormat format,
			boolean recycle) {
		if (bitmap == null) {
			return null;
		}
		String ext = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
		File file = new File(AbFileUtil.getImageDownloadDir(context),
				System.currentTimeMillis() + "_" + System.nanoTime() % 1000000 + ext);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bitmap.compress(format, 100, out)) {
				file.delete();
				return null;
			}
			return file;
		} catch (IOException e) {
			file.delete();
			return null;
		} finally {
			closeQuietly(out);
			if (recycle && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	/**
	 * Loads the image file scaled to fit within width x height pixels, keeping its shape. Null
	 * when the file is missing or is not an image.
	 */
	public static Bitmap getScaleBitmap(File file, int width, int height) {
		if (file == null || !file.exists()) {
			return null;
		}
		String path = file.getAbsolutePath();
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (bounds.outWidth / (sample * 2) >= width
				&& bounds.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap decoded = BitmapFactory.decodeFile(path, options);
		if (decoded == null) {
			return null;
		}
		float scale = Math.min((float) width / decoded.getWidth(),
				(float) height / decoded.getHeight());
		if (scale >= 1f) {
			return decoded;
		}
		int w = Math.max(1, Math.round(decoded.getWidth() * scale));
		int h = Math.max(1, Math.round(decoded.getHeight() * scale));
		Bitmap scaled = Bitmap.createScaledBitmap(decoded, w, h, true);
		if (scaled != decoded) {
			decoded.recycle();
		}
		return scaled;
	}

	private static String copyToDownloadDir(Context context, Uri uri) {
		InputStream in = null;
		OutputStream out = null;
		File file = new File(AbFileUtil.getImageDownloadDir(context), "pick_"
				+ System.currentTimeMillis() + guessExtension(context, uri));
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			file.delete();
			return null;
		} catch (RuntimeException e) {
			file.delete();
			return null;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	private static String guessExtension(Context context, Uri uri) {
		String type = null;
		try {
			type = context.getContentResolver().getType(uri);
		} catch (RuntimeException e) {
			// no type known
		}
		if ("image/png".equals(type)) {
			return ".png";
		}
		if ("image/gif".equals(type)) {
			return ".gif";
		}
		if ("image/webp".equals(type)) {
			return ".webp";
		}
		return ".jpg";
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
