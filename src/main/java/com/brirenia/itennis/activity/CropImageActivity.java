/*
 * onCreate decodes the picture through decode(), which samples, turns it upright and caps it at
 * MAX_SIZE. For a head photo it then passes the result through cropSquare, and keeps it in bitmap,
 * which onClick later saves. Confirm runs save(), then either upload(), whose callback ends in
 * done() or failed(), or done() directly. The field dialog is shared by upload() and onDestroy(),
 * which dismisses it if the screen closes mid-upload.
 */
package com.brirenia.itennis.activity;

import ab.util.AbToastUtil;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.api.request.mine.UpdatePortraitRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mine.UpdatePortraitResponse;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Prepares a picture (extra "PATH") and returns the new JPEG's path as "PATH" with RESULT_OK.
 * Without the extra "type" the picture is the user's head photo: it is cut to the centre square,
 * uploaded and stored with the user before the screen closes. With "type" (a post's picture) the
 * whole picture is kept, only made smaller. What is shown is what is saved. Cancel returns
 * nothing.
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {

	/** Side of a head photo, in pixels. */
	private static final int HEAD_PHOTO_SIZE = 480;
	/** Longest side of any other picture, in pixels. */
	private static final int MAX_SIZE = 1280;
	/**
	 * Quality on Bitmap.compress's 0–100 scale.
	 */
	private static final int JPEG_QUALITY = 90;

	private ImageView iv_crop;
	private Button bt_confirm;
	private Bitmap bitmap;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);

		iv_crop = (ImageView) findViewById(R.id.id_crop_image);
		bt_confirm = (Button) findViewById(R.id.id_crop_confirm);
		Button bt_cancel = (Button) findViewById(R.id.id_crop_cancel);
		bt_confirm.setText(R.string.use_photo);
		bt_cancel.setText(R.string.cancel);
		bt_confirm.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);

		String path = getIntent().getStringExtra("PATH");
		// A missing, empty or undecodable path ends the screen with RESULT_CANCELED before any
		// button can be used.
		Bitmap source = TextUtils.isEmpty(path) ? null : decode(path);
		if (source == null) {
			AbToastUtil.showCustomerToast(this, getResources().getString(R.string.notfound_img));
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// A head photo is first capped at 1280 by decode and then reduced to at most 480 by
		// cropSquare; other pictures keep decode's result.
		bitmap = isHeadPhoto() ? cropSquare(source) : source;
		iv_crop.setImageBitmap(bitmap);
	}

	/**
	 * Whether the picture becomes the user's head photo.
	 */
	protected boolean isHeadPhoto() {
		// Absence alone decides this; any string value of "type" makes the picture a post's
		// picture. Subclasses may override it.
		return getIntent().getStringExtra("type") == null;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.id_crop_confirm) {
			// bitmap is always set here, because onCreate finishes the screen before the buttons
			// can be tapped when decoding fails.
			File file = save(bitmap);
			if (file == null) {
				AbToastUtil.showCustomerToast(this,
						getResources().getString(R.string.notfound_file));
			} else if (isHeadPhoto()) {
				upload(file);
			} else {
				done(file);
			}
		} else if (v.getId() == R.id.id_crop_cancel) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	/**
	 * Reads the picture no larger than needed, turned upright as its EXIF data says.
	 */
	private Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the width and height, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// The sample doubles while half the current size still reaches MAX_SIZE. For example, at
		// 4000×3000: 4000/2 = 2000 ≥ 1280 gives 2, then 4000/4 = 1000 stops it. The decode is then
		// about 2000×1500, which the matrix below scales by 1280/2000 = 0.64 to 1280×960.
		while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIZE) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap decoded = BitmapFactory.decodeFile(path, options);
		if (decoded == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		int degrees = getRotation(path);
		if (degrees != 0) {
			matrix.postRotate(degrees);
		}
		// Taken from the unrotated size, which is fine because rotations are multiples of 90° and
		// keep the longest side.
		float scale = (float) MAX_SIZE / Math.max(decoded.getWidth(), decoded.getHeight());
		if (scale < 1f) {
			matrix.postScale(scale, scale);
		}
		// With no rotation and no scaling the decoded bitmap is returned as it is, without a copy.
		if (matrix.isIdentity()) {
			return decoded;
		}
		return Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(),
				matrix, true);
	}

	/**
	 * Maps the EXIF orientation to clockwise degrees. Mirrored or any other orientation values
	 * fall through to 0.
	 */
	private int getRotation(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				return 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				return 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				return 270;
			}
		} catch (IOException e) {
			// No EXIF data: the picture is taken as it is.
		}
		return 0;
	}

	/**
	 * The centre square of the picture, at most HEAD_PHOTO_SIZE on a side.
	 */
	private Bitmap cropSquare(Bitmap source) {
		// Example with 1280×960: side 960, x = 160, y = 0. Scale 480/960 = 0.5 gives 480×480. A
		// side of 480 or less is kept unscaled.
		int side = Math.min(source.getWidth(), source.getHeight());
		int x = (source.getWidth() - side) / 2;
		int y = (source.getHeight() - side) / 2;
		Matrix matrix = new Matrix();
		if (side > HEAD_PHOTO_SIZE) {
			float scale = (float) HEAD_PHOTO_SIZE / side;
			matrix.postScale(scale, scale);
		}
		return Bitmap.createBitmap(source, x, y, side, side, matrix, true);
	}

	/**
	 * Writes the picture as a new JPEG in the app's picture folder.
	 *
	 * @return the file, or null when it could not be written
	 */
	private File save(Bitmap picture) {
		// getExternalFilesDir returns null when shared storage isn't available; internal storage
		// is used then.
		File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = new File(getFilesDir(), "pictures");
		}
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!picture.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
				// A partly written file is removed, so only complete JPEGs are ever returned.
				file.delete();
				return null;
			}
			return file;
		} catch (IOException e) {
			file.delete();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Uploads the head photo; on success the stored user gets the server's path of it.
	 */
	private void upload(final File file) {
		// Without a stored user there is nothing to attach the photo to, so the file is returned
		// without uploading.
		final User user = UserDao.getInstance(this).getUser();
		if (user == null) {
			done(file);
			return;
		}
		// The disabled button and the non-cancelable dialog prevent a second upload while one is
		// running. failed() re-enables the button.
		bt_confirm.setEnabled(false);
		dialog = new ProgressDialog(this);
		dialog.setMessage(getResources().getString(R.string.uploading));
		dialog.setCancelable(false);
		dialog.show();
		UpdatePortraitRequest request = new UpdatePortraitRequest(user.getId(), file);
		request.start(this, new APIResponseHandler<UpdatePortraitResponse>() {

			@Override
			public void handleResponse(UpdatePortraitResponse response) {
				// The reply can arrive after the screen has started closing; then it is ignored
				// and no result is set.
				if (isFinishing()) {
					return;
				}
				dismissDialog();
				// Only status 200 counts as success. An empty server path still succeeds but
				// leaves the stored user unchanged.
				if (response.getStatus() == 200) {
					if (!TextUtils.isEmpty(response.getHeadPhoto())) {
						user.setHeadPhoto(response.getHeadPhoto());
						UserDao.getInstance(CropImageActivity.this).saveUser(user);
					}
					done(file);
				} else {
					failed(file);
				}
			}

			@Override
			public void handleError(String requestPath, String localizedDescription) {
				if (isFinishing()) {
					return;
				}
				dismissDialog();
				failed(file);
			}
		});
	}

	/**
	 * The local file is deleted, so the next confirm writes a fresh one through save().
	 */
	private void failed(File file) {
		file.delete();
		bt_confirm.setEnabled(true);
		AbToastUtil.showCustomerToast(this,
				getResources().getString(R.string.avatar_upload_failed));
	}

	private void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void done(File file) {
		Intent intent = new Intent();
		intent.putExtra("PATH", file.getAbsolutePath());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy() so the dialog's window doesn't outlive the screen.
		dismissDialog();
		super.onDestroy();
	}
}
