/*
 * Shows a prompt over a see-through, title-less window and chooses which one from the serializable
 * "version" extra. With a Version, it offers an update: confirming broadcasts the download url and
 * closes shortly after, and "later" closes at once. Without one, it reads the stored user and then
 * deletes it, and asks whether to log in again. Confirming finishes MainActivity through
 * AppManager and opens the login screen with the old phone number, while cancelling exits the app.
 * Nothing is shown while AppManager reports the app is exiting.
 */
package com.brirenia.itennis.activity;

import ab.sweetdailog.SweetAlertDialog;
import ab.sweetdailog.SweetAlertDialog.OnSweetClickListener;
import ab.util.AbStrUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.login.LoginActivity;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.bean.Version;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.util.AppManager;

public class UserLogOutActivity extends Activity {
	private Version version;
	private Handler handler = new Handler();
	private User currUser;
	private SweetAlertDialog showWarningDialog2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		version = (Version) getIntent().getSerializableExtra("version");

		// Window features must be requested before any content is added; this screen never sets a
		// layout of its own, so only the dialog appears over the transparent window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		if (!com.brirenia.itennis.util.AppManager.isAppExit()) {
			if (version != null) {
				if (!com.brirenia.itennis.util.AppManager.isAppExit()) {
					showupdatedialog(version);
				}
			} else {
				// The user is read before the delete below so that goLogin can still prefill the
				// login screen with the phone number.
				currUser = UserDao.getInstance(this).getUser();
				// 退出登录清空数据
				UserDao.getInstance(this).deleteUser();
				if (showWarningDialog2 != null
						&& showWarningDialog2.isShowing()) {
					showWarningDialog2.dismiss();
				}
				showWarningDialog2 = showWarningDialog2(this, "提示",
						"您已经在另外一台设备上登录,是否重新登录?","确定",
						new OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog alertDialog) {
								alertDialog.dismiss();
								try {
									AppManager
											.getAppManager()
											.finishActivity(
													MainActivity.class);
									// On success goLogin runs 100 ms later on this activity's
									// handler; if finishing MainActivity throws, the catch calls
									// goLogin straight away instead.
									handler.postDelayed(new Runnable() {
										public void run() {
											goLogin();
										}
									}, 100);

								} catch (Exception e) {
									goLogin();
								}
							}
						}, "取消", new OnSweetClickListener() {
							@Override
							public void onClick(
									SweetAlertDialog alertDialog) {
								alertDialog.dismiss();
								AppManager.getAppManager().AppExit(
										UserLogOutActivity.this);
							}
						});
				showWarningDialog2.setCancelable(false);
			}
		}
	}

	/**
	 * 回到登录页
	 */
	private void goLogin() {
		// With no stored user there is no phone number to pass on, so the whole app exits rather
		// than opening login; in both cases this screen finishes.
		if (null != currUser) {
			Intent intent = new Intent(UserLogOutActivity.this,
					LoginActivity.class);
			intent.putExtra("username", currUser.getPhone());
			startActivity(intent);
		} else {
			AppManager.getAppManager().AppExit(UserLogOutActivity.this);
		}
		finish();
	}

	/**
	 * Builds, shows and returns a dialog of type 3 with a confirm and a cancel button, made
	 * non-cancelable so only the buttons close it; each text is passed through
	 * AbStrUtil.parseEmpty first.
	 */
	public SweetAlertDialog showWarningDialog2(Context context, String title,
			String content, String confirmButText,
			SweetAlertDialog.OnSweetClickListener onConfirmListener,
			String cancelConent,
			SweetAlertDialog.OnSweetClickListener onCancleListener) {
		SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, 3);
		sweetAlertDialog.setContentText(AbStrUtil.parseEmpty(content));
		sweetAlertDialog.setConfirmText(AbStrUtil.parseEmpty(confirmButText));
		sweetAlertDialog.setConfirmClickListener(onConfirmListener);
		sweetAlertDialog.showCancelButton(true);
		sweetAlertDialog.setCancelable(false);
		sweetAlertDialog.setCancelText(AbStrUtil.parseEmpty(cancelConent));
		sweetAlertDialog.setCancelClickListener(onCancleListener);
		sweetAlertDialog.show();
		return sweetAlertDialog;
	}

	private void showupdatedialog(final Version version) {

		// The message has two lines: the version_news string, a space and the version name, then
		// the version_update_desc string directly followed by the description.
		StringBuffer sb = new StringBuffer();
		sb.append(getResources().getString(R.string.version_news) + " "
				+ AbStrUtil.parseEmpty(version.getVersionName())).append("\n")
				.append(getResources().getString(R.string.version_update_desc))
				.append(AbStrUtil.parseEmpty(version.getDescription()));
		showWarningDialog2(this, getResources()
				.getString(R.string.warn),sb.toString(), getResources()
				.getString(R.string.version_update_now),
				new OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog alertDialog) {
						alertDialog.dismiss();
						// Any receiver for this action gets the Version url as the "url" extra;
						// this screen then finishes 100 ms later.
						Intent intent = new Intent("com.update.service");
						intent.putExtra("url", version.getUrl());
						sendBroadcast(intent);
						handler.postDelayed(new Runnable() {
							public void run() {
								finish();
							}
						}, 100);
					}
				}, getResources().getString(R.string.version_update_later),
				new OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog alertDialog) {
						alertDialog.dismiss();
						finish();
					}
				});
	}
}
