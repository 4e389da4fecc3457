/*
 * The camera opens only once both the preview surface exists and the permissions are granted.
 * Whichever happens last, surfaceCreated or onRequestPermissionsResult, calls openCamera, which
 * ignores repeat calls. startRecording unlocks the camera for a MediaRecorder and starts the timer
 * loop. stopRecording, called by the button, the time limit, cancel, surface loss or onDestroy,
 * stops both and decides the result. releaseRecorder relocks the camera for the preview, and
 * releaseCamera frees it. recording, recorder, camera and videoFile are the state all of these
 * share.
 */
package com.brirenia.itennis.activity.movie;

import ab.util.AbToastUtil;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.BaseActivity;

import java.io.File;

/**
 * Records a short video with the camera. The first tap on the record button starts, the second
 * (or the time limit) stops; the file's path then goes back as "PATH" with RESULT_OK. Cancel, or
 * a failure, returns nothing.
 */
@SuppressWarnings("deprecation")
public class MovieActivity extends BaseActivity implements SurfaceHolder.Callback,
		View.OnClickListener {

	/** Longest recording, in milliseconds. */
	private static final int MAX_DURATION = 10 * 1000;
	/**
	 * Request code used only to recognise the answer in onRequestPermissionsResult.
	 */
	private static final int REQUEST_PERMISSIONS = 0x1959;

	private SurfaceView surfaceView;
	private TextView tv_time;
	private Button bt_record;

	private SurfaceHolder holder;
	private Camera camera;
	private MediaRecorder recorder;
	private File videoFile;
	private boolean recording;
	private long startTime;
	/**
	 * Created with the screen on the main thread, so timer updates run there too.
	 */
	private final Handler handler = new Handler();

	/** Shows the seconds recorded, once a second. */
	private final Runnable timer = new Runnable() {
		public void run() {
			if (recording) {
				// 7,500 ms elapsed gives 7 and shows "00:07". The 10-second limit keeps the value
				// under 60, which the "00:" prefix relies on.
				long seconds = (System.currentTimeMillis() - startTime) / 1000;
				tv_time.setText(String.format("00:%02d", seconds));
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie);

		surfaceView = (SurfaceView) findViewById(R.id.id_movie_surface);
		tv_time = (TextView) findViewById(R.id.id_movie_time);
		bt_record = (Button) findViewById(R.id.id_movie_record);
		Button bt_cancel = (Button) findViewById(R.id.id_movie_cancel);
		bt_record.setText(R.string.start_recording);
		bt_cancel.setText(R.string.cancel);
		tv_time.setText("00:00");
		bt_record.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);

		holder = surfaceView.getHolder();
		holder.addCallback(this);

		if (!hasPermissions()) {
			// Reached only on Android 6 and later, because hasPermissions is always true earlier,
			// so this API-23 call is never made on older systems.
			requestPermissions(new String[] { Manifest.permission.CAMERA,
					Manifest.permission.RECORD_AUDIO }, REQUEST_PERMISSIONS);
		}
	}

	/**
	 * Whether the camera and the microphone may be used (always, before Android 6).
	 */
	private boolean hasPermissions() {
		return Build.VERSION.SDK_INT < 23
				|| (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
				&& checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != REQUEST_PERMISSIONS) {
			return;
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				cameraFailed();
				return;
			}
		}
		// If the surface doesn't exist yet, surfaceCreated opens the camera later, now that
		// hasPermissions is true.
		if (holder.getSurface() != null && holder.getSurface().isValid()) {
			openCamera();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		// Without the permissions the camera opens once they are granted.
		if (hasPermissions()) {
			openCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		if (recording) {
			// Losing the surface mid-recording discards the video, because the recorder draws its
			// preview there.
			stopRecording(false);
		}
		releaseCamera();
	}

	private void openCamera() {
		// Guards against surfaceCreated and the permission result both opening the camera.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			if (camera == null) {
				cameraFailed();
				return;
			}
			// Portrait preview; the recorder's orientation hint of 90 keeps the saved video the
			// same way up.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			releaseCamera();
			cameraFailed();
		}
	}

	private void cameraFailed() {
		AbToastUtil.showCustomerToast(this,
				getResources().getString(R.string.system_camera_not_found));
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.id_movie_record) {
			if (recording) {
				stopRecording(true);
			} else {
				startRecording();
			}
		} else if (v.getId() == R.id.id_movie_cancel) {
			if (recording) {
				stopRecording(false);
			}
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	private void startRecording() {
		if (camera == null) {
			cameraFailed();
			return;
		}
		File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
		if (dir == null) {
			dir = new File(getFilesDir(), "movies");
		}
		dir.mkdirs();
		videoFile = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
		try {
			// The camera must be unlocked before MediaRecorder can use it. The setters then follow
			// MediaRecorder's required order: sources, output format, encoders, then the other
			// settings, then prepare and start.
			camera.unlock();
			recorder = new MediaRecorder();
			recorder.setCamera(camera);
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			// 1024 × 1024 = 1,048,576 bits per second.
			recorder.setVideoEncodingBitRate(1024 * 1024);
			recorder.setOrientationHint(90);
			// At the limit, onInfo reports MAX_DURATION_REACHED and the video is kept as if the
			// user had stopped it.
			recorder.setMaxDuration(MAX_DURATION);
			recorder.setOutputFile(videoFile.getAbsolutePath());
			recorder.setPreviewDisplay(holder.getSurface());
			recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
				@Override
				public void onInfo(MediaRecorder mr, int what, int extra) {
					if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
						stopRecording(true);
					}
				}
			});
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			// On failure the half-made file is removed and the screen stays open for another try.
			releaseRecorder();
			videoFile.delete();
			AbToastUtil.showCustomerToast(this,
					getResources().getString(R.string.system_camera_not_found));
			return;
		}
		// The state changes only after start() succeeded, so stopRecording never runs on a
		// recorder that didn't start.
		recording = true;
		startTime = System.currentTimeMillis();
		bt_record.setText(R.string.stop_recording);
		handler.post(timer);
	}

	/**
	 * Stops the recording; with keep the video goes back to the caller, else it is deleted.
	 */
	private void stopRecording(boolean keep) {
		// Cleared first so the timer, if already posted, won't post itself again.
		recording = false;
		handler.removeCallbacks(timer);
		boolean stopped = true;
		try {
			// MediaRecorder.stop throws RuntimeException when no valid data was recorded.
			recorder.stop();
		} catch (RuntimeException e) {
			// Stopped right after the start: no video was written.
			stopped = false;
		}
		releaseRecorder();
		bt_record.setText(R.string.start_recording);
		if (!keep) {
			videoFile.delete();
			return;
		}
		// Kept, but with nothing usable: the user is told and can record again without the screen
		// closing.
		if (!stopped || !videoFile.exists() || videoFile.length() == 0) {
			videoFile.delete();
			AbToastUtil.showCustomerToast(this,
					getResources().getString(R.string.record_too_short));
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("PATH", videoFile.getAbsolutePath());
		setResult(RESULT_OK, intent);
		finish();
	}

	private void releaseRecorder() {
		if (recorder != null) {
			// reset before release returns the recorder to its idle state first.
			recorder.reset();
			recorder.release();
			recorder = null;
		}
		if (camera != null) {
			try {
				// Relocking gives the camera back to this app for the preview and a later
				// recording.
				camera.lock();
			} catch (RuntimeException e) {
				// The camera is already locked by this app.
			}
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			// The preview is stopped before the camera is released, and the field is cleared so
			// openCamera can open it again.
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Closing the screen mid-recording discards the video, as cancel does.
		if (recording) {
			stopRecording(false);
		}
		releaseCamera();
		super.onDestroy();
	}
}
