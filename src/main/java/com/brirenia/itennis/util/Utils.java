/*
 * Image helpers built on Universal Image Loader and the platform bitmap APIs. setHeadPhoto turns a
 * server path into a URL and hands it to the loader with one shared set of options that shows a
 * default head picture when the path is empty, while it loads and when loading fails.
 * compressImage reads only the photo's size first, decodes it with a power-of-two sample size,
 * lets scaleAndRotate do the exact shrink and the EXIF turn found by readRotation, and writes a
 * JPEG into a folder under the cache directory. createVideoThumbnail only guards against an empty
 * path before asking the platform for a frame.
 */
package com.brirenia.itennis.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirenia.itennis.R;
import com.brirenia.itennis.api.NetConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image helpers: showing a server picture, shrinking a photo before upload, and the
 * thumbnail of a video.
 */
public class Utils {

	/** Longest side, in pixels, of a compressed photo. */
	private static final int MAX_IMAGE_SIDE = 1280;

	/** Folder under the app's cache folder that holds the compressed photos. */
	private static final String COMPRESS_DIR = "compressed";

	/**
	 * Built on first use by getHeadOptions and then reused for every head photo.
	 */
	private static DisplayImageOptions headOptions;

	/**
	 * Shows a picture of the server in the view. The server gives paths relative to
	 * {@link NetConfig#BASE_IMAGE_PATH}; a full URL (e.g. the head photo of a Facebook or WeChat
	 * account) is loaded as it is. With no path, or while loading and when loading fails, the
	 * default head photo is shown.
	 *
	 * @param imageLoader the loader that loads and caches the picture
	 * @param imageView where the picture goes
	 * @param path the path the server gave, may be null or empty
	 */
	public static void setHeadPhoto(ImageLoader imageLoader, ImageView imageView, String path) {
		if (imageView == null) {
			return;
		}
		String url = null;
		// The literal text "null" is treated like a missing path, so a server value of "null"
		// shows the default picture instead of requesting BASE_IMAGE_PATH + "null".
		if (!TextUtils.isEmpty(path) && !"null".equals(path)) {
			// Example: "u/1.jpg" becomes BASE_IMAGE_PATH + "u/1.jpg", while a path that already
			// holds a scheme separator "://" is passed on unchanged.
			url = path.contains("://") ? path : NetConfig.BASE_IMAGE_PATH + path;
		}
		// An empty url still goes through the loader, so that a pending load for a reused row
		// is cancelled and the default picture is shown.
		imageLoader.displayImage(url, imageView, getHeadOptions());
	}

	private static DisplayImageOptions getHeadOptions() {
		if (headOptions == null) {
			headOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_head_default)
					.showImageForEmptyUri(R.drawable.ic_head_default)
					.showImageOnFail(R.drawable.ic_head_default)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.build();
		}
		return headOptions;
	}

	/**
	 * Writes a smaller JPEG copy of a photo for upload: the longest side is at most
	 * {@value #MAX_IMAGE_SIDE} pixels and the picture is turned upright as its EXIF data says.
	 *
	 * @param activity gives the cache folder the copy is written to
	 * @param srcPath the photo
	 * @param fileName name of the copy (its extension becomes ".jpg")
	 * @param quality JPEG quality, 0-100
	 * @return the path of the copy
	 * @throws FileNotFoundException when the photo does not exist or is not a picture, or the
	 *             copy cannot be written; the caller then sends the photo as it is
	 */
	public static String compressImage(Activity activity, String srcPath, String fileName, int quality)
			throws FileNotFoundException {
		// Failing early means a missing path or a folder raises FileNotFoundException before any
		// decoding.
		if (TextUtils.isEmpty(srcPath) || !new File(srcPath).isFile()) {
			throw new FileNotFoundException(srcPath);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass: only the width and height are read into options, and no pixels are
		// allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int longest = Math.max(options.outWidth, options.outHeight);
		int sampleSize = 1;
		// Doubles the sample size while the halved size would still be at least MAX_IMAGE_SIDE, so
		// the decoded longest side stays at or above 1280 whenever the photo is that large.
		// Example: 4000 px gives 2 (4000 / 4 = 1000 stops the loop), decoding at 2000 px. When the
		// bounds pass fails, outWidth and outHeight are -1 and the sample size stays 1.
		while (longest / (sampleSize * 2) >= MAX_IMAGE_SIDE) {
			sampleSize *= 2;
		}
		// Second pass decodes the pixels with the same options object at the chosen sample size.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			throw new FileNotFoundException("Not a picture: " + srcPath);
		}
		// Example continued: the 2000 px bitmap is scaled by 1280 / 2000 = 0.64 down to 1280 px,
		// then turned if EXIF asks for it.
		bitmap = scaleAndRotate(bitmap, readRotation(srcPath));

		File dir = new File(activity.getCacheDir(), COMPRESS_DIR);
		// Creates the folder on first use; if it can neither be found nor made, the decoded bitmap
		// is freed before failing.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			bitmap.recycle();
			throw new FileNotFoundException(dir.getAbsolutePath());
		}
		// Without a file name the source file's own name is used; jpegName then swaps the
		// extension, and writing again under the same name replaces the earlier copy.
		File dst = new File(dir, jpegName(TextUtils.isEmpty(fileName) ? new File(srcPath).getName() : fileName));
		FileOutputStream out = new FileOutputStream(dst);
		try {
			// Quality is clamped to 0-100, so 120 becomes 100 and -5 becomes 0.
			bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, quality)), out);
			out.flush();
		} catch (IOException e) {
			// An IOException from flush is rethrown as FileNotFoundException, so callers handle
			// one checked exception type.
			throw new FileNotFoundException(e.getMessage());
		} finally {
			// Runs on success and on failure, freeing the pixels once they are written.
			bitmap.recycle();
			try {
				out.close();
			} catch (IOException e) {
			}
		}
		return dst.getAbsolutePath();
	}

	/**
	 * @return the thumbnail of a video (a frame of it, at most 512 x 384), or null when the file
	 *         cannot be read as a video
	 */
	public static Bitmap createVideoThumbnail(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return null;
		}
		return ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
	}

	/** The name with its extension replaced by ".jpg". */
	private static String jpegName(String name) {
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a name that only starts with a dot whole: ".hidden" becomes ".hidden.jpg",
		// while "photo.png" becomes "photo.jpg".
		return (dot > 0 ? name.substring(0, dot) : name) + ".jpg";
	}

	/** Degrees the photo must be turned clockwise to stand upright, from its EXIF data. */
	private static int readRotation(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// A missing orientation tag counts as normal, which gives 0 degrees.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				return 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				return 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				return 270;
			}
		} catch (IOException e) {
		}
		// Any other orientation, mirrored ones included, and an unreadable file give 0, so the
		// photo is kept as decoded.
		return 0;
	}

	/**
	 * Scales the bitmap down so its longest side is at most MAX_IMAGE_SIDE and turns it by the
	 * given degrees; returns the same bitmap when nothing is to be done.
	 */
	private static Bitmap scaleAndRotate(Bitmap bitmap, int degrees) {
		int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
		// Example: a longest side of 2000 px gives 0.64; 1280 px or less gives 1, so small photos
		// are never enlarged.
		float scale = longest > MAX_IMAGE_SIDE ? (float) MAX_IMAGE_SIDE / longest : 1f;
		if (scale == 1f && degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		// Scale first, then rotate; createBitmap sizes the new bitmap to the transformed bounds.
		matrix.postScale(scale, scale);
		matrix.postRotate(degrees);
		// filter true smooths the pixels while scaling.
		Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// createBitmap may return the very same object when the matrix changes nothing, so the
		// source is recycled only when a new bitmap was made.
		if (result != bitmap) {
			bitmap.recycle();
		}
		return result;
	}
}
