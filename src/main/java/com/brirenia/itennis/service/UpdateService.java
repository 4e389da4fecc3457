/*
 * Started service with two modes, chosen by the "url" extra. Without it, checkVersion asks the
 * server and compares the reply's versionCode with the installed one. With it, download fetches
 * the file on a worker thread and install opens it with an ACTION_VIEW intent. downloadingUrl is
 * the only shared state: it blocks a second download of the same url and keeps a version check
 * from starting during a download. stopIfIdle stops the service only while it is null.
 */
package com.brirenia.itennis.service;

import ab.util.AbToastUtil;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.UserLogOutActivity;
import com.brirenia.itennis.api.request.mine.VersionUpdateRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.mine.VersionUpdateResponse;
import com.brirenia.itennis.bean.Version;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * App update. Started without extras (About screen) it asks the server for the latest version:
 * a newer one is offered in UserLogOutActivity, otherwise the user is told the app is up to
 * date. Started with the extra "url" (the offer accepted) it downloads the package into the
 * app's download folder and opens it for installing.
 */
public class UpdateService extends Service {

	/** Type of VersionUpdateRequest for the Android app. */
	private static final int VERSION_TYPE_ANDROID = 1;
	/**
	 * Connect and read timeouts in milliseconds, 30 000 each.
	 */
	private static final int TIMEOUT = 30 * 1000;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** The url being downloaded, so that a second start for it does not download it twice. */
	private String downloadingUrl;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String url = intent == null ? null : intent.getStringExtra("url");
		if (!TextUtils.isEmpty(url)) {
			download(url);
		} else if (downloadingUrl == null) {
			checkVersion();
		}
		return START_NOT_STICKY;
	}

	private void checkVersion() {
		VersionUpdateRequest request = new VersionUpdateRequest(VERSION_TYPE_ANDROID);
		request.start(this, new APIResponseHandler<VersionUpdateResponse>() {

			@Override
			public void handleResponse(VersionUpdateResponse response) {
				Version version = response.getVersion();
				if (response.getStatus() == 200 && version != null
						&& !TextUtils.isEmpty(version.getUrl())
						&& version.getVersionCode() > getVersionCode()) {
					Intent intent = new Intent(UpdateService.this, UserLogOutActivity.class);
					// Started from a service, so the activity needs FLAG_ACTIVITY_NEW_TASK.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("version", version);
					startActivity(intent);
				} else if (response.getStatus() == 200) {
					AbToastUtil.showToast(UpdateService.this,
							getResources().getString(R.string.already_latest_version));
				} else {
					AbToastUtil.showToast(UpdateService.this,
							getResources().getString(R.string.system_eror));
				}
				// If a download started while the check was running, the service stays alive for
				// it.
				stopIfIdle();
			}

			@Override
			public void handleError(String requestPath, String localizedDescription) {
				AbToastUtil.showToast(UpdateService.this, localizedDescription);
				stopIfIdle();
			}
		});
	}

	private int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// A code of 0 makes any positive server versionCode look newer.
			return 0;
		}
	}

	/**
	 * Downloads the package on a worker thread, then opens the installer.
	 */
	private void download(final String url) {
		// A different url while one is downloading starts a second download and replaces
		// downloadingUrl.
		if (url.equals(downloadingUrl)) {
			return;
		}
		downloadingUrl = url;
		AbToastUtil.showToast(this, getResources().getString(R.string.downloading_update));
		new Thread() {
			public void run() {
				final File file = downloadFile(url);
				mainHandler.post(new Runnable() {
					public void run() {
						// Cleared on the main thread before stopIfIdle, so the service stops after
						// this download.
						downloadingUrl = null;
						if (file != null) {
							install(file);
						} else {
							AbToastUtil.showToast(UpdateService.this,
									getResources().getString(R.string.download_failed));
						}
						stopIfIdle();
					}
				});
			}
		}.start();
	}

	/**
	 * @return the downloaded file, or null when the download failed
	 */
	private File downloadFile(String url) {
		// getExternalFilesDir returns null when external storage is not available; the internal
		// files folder is used then.
		File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = new File(getFilesDir(), "download");
		}
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		String name = Uri.parse(url).getLastPathSegment();
		// A url whose last segment is not an .apk file name, e.g. one ending in "get", is saved as
		// update.apk.
		if (TextUtils.isEmpty(name) || !name.endsWith(".apk")) {
			name = "update.apk";
		}
		File file = new File(dir, name);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// Any status other than 200 counts as a failure and returns before a file is written.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				// Both streams close even when a read or write fails; the outer catch then deletes
				// the partial file.
				out.close();
				in.close();
			}
			return file;
		} catch (Exception e) {
			// Also reached when the file cannot be created, in which case delete simply returns
			// false.
			file.delete();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (Exception e) {
			// No installer can open it: the package stays in the download folder.
			AbToastUtil.showToast(this, file.getAbsolutePath());
		}
	}

	private void stopIfIdle() {
		if (downloadingUrl == null) {
			stopSelf();
		}
	}
}
