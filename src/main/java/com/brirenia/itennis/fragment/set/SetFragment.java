/*
 * Settings screen whose clicks open the language, reminder, privacy, business-cooperation and
 * about screens, clear the cache or log out. Logging out first asks for confirmation. On confirm
 * it sends a logout request whose answer is ignored, and 1000 ms later it deletes the stored user,
 * finishes every activity and opens LoginActivity. Clearing the cache shows a loading dialog and
 * runs cleanAll and CaCheUtil.clearCaChe. After 2000 ms it swaps the dialog for a success message,
 * whatever the outcome was.
 */
package com.brirenia.itennis.fragment.set;

import ab.sweetdailog.SweetAlertDialog;
import ab.util.AbIntentUtil;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.login.LoginActivity;
import com.brirenia.itennis.activity.set.AboutTENEZActivity;
import com.brirenia.itennis.activity.set.BusinessCooperationActivity;
import com.brirenia.itennis.activity.set.MsgRemindActivity;
import com.brirenia.itennis.activity.set.PrivacysettingsActivity;
import com.brirenia.itennis.activity.set.SetLanguageActivity;
import com.brirenia.itennis.api.request.set.LoginOutRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.set.LoginOutResponse;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.util.AppManager;
import com.brirenia.itennis.util.CaCheUtil;

import java.lang.reflect.Method;

public class SetFragment extends BaseFragment {

	/**
	 * Delayed logout and cache-dialog tasks are posted here and run on the thread that created the
	 * fragment.
	 */
	private Handler handler = new Handler();
	/**
	 * Set in initView; cleanAll invokes the reflected method on it.
	 */
	private PackageManager pm;
	/**
	 * Kept in a field so the delayed task in clearCache can dismiss it.
	 */
	private Dialog dialog;
	/**
	 * Read once in initView; the logout request takes its id from here, not from storage.
	 */
	private User currUser;

	@Override
	protected View initView(LayoutInflater inflater) {
		currUser = UserDao.getInstance(context).getUser();
		pm = getActivity().getPackageManager();
		View view = inflater.inflate(R.layout.frag_set_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(true);
		return view;
	}

	@Override
	protected void initData() {
		setActionBarDefault(getResources().getString(R.string.set_title),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getActivity().finish();
						getActivity().overridePendingTransition(0,
								R.anim.base_slide_right_out);
					}
				}, null, null);
	}

	@OnClick({ R.id.id_frag_set_language, R.id.id_frag_message_remind,
			R.id.id_frag_setting_exit, R.id.id_frag_privacy_settings,
			R.id.id_frag_set_clear, R.id.id_frag_set_businesscooperation,
			R.id.id_frag_set_about_tenez })
	public void mClick(View v) {
		switch (v.getId()) {
		case R.id.id_frag_set_language:
			AbIntentUtil.startA(getActivity(), SetLanguageActivity.class);
			break;
		case R.id.id_frag_message_remind:
			AbIntentUtil.startA(getActivity(), MsgRemindActivity.class);
			break;
		case R.id.id_frag_privacy_settings:
			AbIntentUtil.startA(getActivity(), PrivacysettingsActivity.class);
			break;
		case R.id.id_frag_set_clear:
			clearCache();
			break;
		case R.id.id_frag_set_businesscooperation:
			AbIntentUtil.startA(getActivity(),
					BusinessCooperationActivity.class);
			break;
		case R.id.id_frag_set_about_tenez:
			AbIntentUtil.startA(getActivity(), AboutTENEZActivity.class);
			break;
		case R.id.id_frag_setting_exit:
			showWarningDialog2(getResources().getString(R.string.warn),
					getResources().getString(R.string.exit_user),
					getResources().getString(R.string.confirm),
					new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
							// Runs 1000 ms later, after the logout request below has started; that
							// request already holds currUser's id, so deleting the stored user
							// does not affect it.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									UserDao.getInstance(context).deleteUser();
									AppManager.getAppManager().finishAllActivity();
									Intent intent = new Intent(context, LoginActivity.class);
									// NEW_TASK is set because every activity has just been
									// finished and the start goes through context.
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
								}
							}, 1000);
							// Both callbacks are empty, so the local logout above happens whether
							// or not the server call succeeds.
							LoginOutRequest request = new LoginOutRequest(currUser.getId());
							request.start(context,
									new APIResponseHandler<LoginOutResponse>() {

										@Override
										public void handleResponse(
												LoginOutResponse response) {
										}

										@Override
										public void handleError(
												String errorCode,
												String errorMessage) {
										}
									});

						}
					}, getResources().getString(R.string.cancel),
					new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
						}
					});
			break;
		default:
			break;
		}
	}

	/**
	 * Receives the result of freeStorageAndNotify; the only thing it does with it is print the
	 * package name and the success flag.
	 */
	private class MyData2Observer extends IPackageDataObserver.Stub {

		@Override
		public void onRemoveCompleted(String pName, boolean succ)
				throws RemoteException {
			System.out.println(pName + "---" + succ);
		}

	}

	/*
	 * 删除缓存
	 */
	private void clearCache() {
		dialog = createLoadingDialog(context, getResources().getString(R.string.clean_cache));
		dialog.show();
		try {
			// Any exception is swallowed; the finally block still schedules the success dialog, so
			// failures look like successes.
			cleanAll();
			CaCheUtil.clearCaChe();
		} catch (Exception e) {
		} finally {
			// Checks getActivity() because the fragment may have left its activity during the 2000
			// ms wait.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (getActivity() != null) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(
								context, 2);
						sweetAlertDialog.setContentText(getResources()
								.getString(R.string.clean_success));
						sweetAlertDialog.setConfirmText(getResources().getString(R.string.confirm));
						sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sweetAlertDialog) {
										sweetAlertDialog.dismiss();
									}
								});
						sweetAlertDialog.show();
					}
				}
			}, 2000);
		}
	}

	// 通过反射调用隐藏的 freeStorageAndNotify 清理系统缓存
	private void cleanAll() {
		try {
			// Matches by name only; the first method found is called with a long and an observer,
			// and a mismatching signature throws into the catch below.
			Method[] methods = PackageManager.class.getMethods();
			for (Method m : methods) {
				if ("freeStorageAndNotify".equals(m.getName())) {
					// Long.MAX_VALUE asks the system for more free space than any device has, so
					// it frees as much as it can.
					m.invoke(pm, Long.MAX_VALUE, new MyData2Observer());
					return;
				}
			}
		} catch (Exception e) {
			// A failure is only logged; clearCache goes on to CaCheUtil.clearCaChe regardless.
			e.printStackTrace();
		}
	}

}
