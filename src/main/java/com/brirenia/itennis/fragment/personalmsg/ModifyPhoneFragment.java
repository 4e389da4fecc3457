/*
 * Lets the user enter a new mobile number, checks its format, requests a verification code for it,
 * and on success opens UpdatePhoneActivity with the number and closes this screen. The field
 * starts filled with the stored user's phone from UserDao. The flag field keeps code requests from
 * overlapping. ModifyPhonePost then sends the number and code, writes the new phone to the stored
 * user and closes both screens.
 */
package com.brirenia.itennis.fragment.personalmsg;

import ab.util.AbStrUtil;
import ab.util.AbToastUtil;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.personalmsg.ModifyPhoneActivity;
import com.brirenia.itennis.activity.set.UpdatePhoneActivity;
import com.brirenia.itennis.api.request.login.SendCodeRequest;
import com.brirenia.itennis.api.request.mine.ModifyPhoneRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.login.SendCodeResponse;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.util.AppManager;
import com.brirenia.itennis.widget.ClearEditText;

public class ModifyPhoneFragment extends BaseFragment {

	@ViewInject(R.id.id_frag_setuserno_title)
	private TextView id_frag_setuserno_title;

	@ViewInject(R.id.id_frag_setuserno_save)
	private TextView id_frag_setuserno_save;

	@ViewInject(R.id.id_frag_forget_userName)
	private ClearEditText id_frag_modify_inputphone;

	/**
	 * Set from UserDao only when ModifyPhonePost runs; its success handler updates and saves this
	 * same object.
	 */
	private User currUser;

	// true while a verification code request is in progress
	private boolean flag;

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_modifyphone_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(true);
		id_frag_setuserno_title.setText(getResources().getString(
				R.string.modify_phone_title));
		// Prefills the field with the stored user's phone so the user starts from the current
		// number.
		id_frag_modify_inputphone.setText(UserDao.getInstance(getActivity())
				.getUser().getPhone() + "");
		// The header's save action is hidden; submitting goes through the next button instead.
		id_frag_setuserno_save.setVisibility(View.GONE);
		return view;
	}

	@Override
	protected void initData() {
	}

	@OnClick({ R.id.id_frag_next_btn, R.id.id_frag_setuserno_back })
	public void mClick(final View v) {
		switch (v.getId()) {
		case R.id.id_frag_next_btn:
			final String mobile = id_frag_modify_inputphone.getText()
					.toString();
			// Only a number passing AbStrUtil.isMobileNo gets a code. Any other input shows a
			// validation message.
			if (AbStrUtil.isMobileNo(mobile)) {
				senCode(mobile);
			} else {
				AbToastUtil.showCustomerToast(context,
						getResources().getString(R.string.find_pwd_rightphone));
			}
			break;
		case R.id.id_frag_setuserno_back:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	private void senCode(final String mobile) {
		// A second tap while a request is pending does nothing, so this fragment has at most one
		// code request in flight.
		if (!flag) {
			flag = true;
			SendCodeRequest request = new SendCodeRequest(mobile);
			request.start(context,
					new APIResponseHandler<SendCodeResponse>() {
						@Override
						public void handleResponse(SendCodeResponse response) {
							// If the fragment has lost its activity, the handler stops at once and
							// leaves flag set, since the toast and navigation below need
							// getResources and getActivity.
							if (getActivity() != null) {
								flag = false;
							} else {
								return;
							}
							// Only status 200 counts as sent: the number goes to
							// UpdatePhoneActivity under the key mobile and this screen closes; any
							// other status shows the send-failed message.
							if (response.getStatus() == 200) {
								AbToastUtil.showCustomerToast(
										context,
										getResources().getString(
												R.string.find_code_send_phone));
								Intent intent = new Intent();
								intent.setClass(context,
										UpdatePhoneActivity.class);
								intent.putExtra("mobile", mobile);
								context.startActivity(intent);
								getActivity().finish();
							} else {
								AbToastUtil
										.showCustomerToast(context, getResources()
												.getString(R.string.find_send_code_failed));
							}
						}

						@Override
						public void handleError(String errorCode,
								String errorMessage) {
							if (getActivity() != null) {
								flag = false;
							} else {
								return;
							}
							AbToastUtil.showCustomerToast(context, getResources()
									.getString(R.string.find_send_code_failed));
						}
					});
		}
	}

	/**
	 * Sends the new phone and verification code with the stored user's id; the result only touches
	 * the UI while the fragment is still attached.
	 */
	public void ModifyPhonePost(final String phone, String code) {
		currUser = UserDao.getInstance(context).getUser();
		ModifyPhoneRequest request = new ModifyPhoneRequest(currUser.getId(),
				phone, code);
		request.start(getActivity(), new APIResponseHandler<ModifyNameResponse>() {
			@Override
			public void handleResponse(ModifyNameResponse response) {
				if (getActivity() != null) {
					setContentShown(true);
				} else {
					return;
				}
				// Outcomes by status: 200 with data saves the phone and closes ModifyPhoneActivity
				// and this activity; 202 with data reports the number as taken; 205 shows the
				// wrong-code message followed by the generic error; anything else shows only the
				// generic error.
				if (response.getStatus() == 200 && response.getData() != null) {
					currUser.setPhone(phone);
					UserDao.getInstance(context).saveUser(currUser);
					AppManager.getAppManager().finishActivity(
							ModifyPhoneActivity.class);
					getActivity().finish();
				} else if (response.getStatus() == 202
						&& response.getData() != null) {
					AbToastUtil.showCustomerToast(context, getResources()
							.getString(R.string.phone_exist));
				} else {
					if(response.getStatus() == 205){
						AbToastUtil.showCustomerToast(context, getResources()
								.getString(R.string.find_code_wrong));
					}
					AbToastUtil.showCustomerToast(getActivity(),
							"Oops! System error. Please try again later.");
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				// Transport errors show the server's message when it is non-empty, else the
				// generic text.
				if (getActivity() != null) {
					setContentShown(true);
				} else {
					return;
				}
				AbToastUtil.showCustomerToast(
						getActivity(),
						TextUtils.isEmpty(errorMessage) ? "Oops! System error. Please try again later."
								: errorMessage);

			}
		});
	}
}
