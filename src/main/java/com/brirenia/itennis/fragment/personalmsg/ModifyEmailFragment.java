/*
 * First step of changing the user's email. initView sets the title, fills the input with the
 * stored email and hides the save button, and a tap on the next button checks the text with
 * AbStrUtil.isEmail before senCode runs. senCode sends a SendCodeRequest; on status 200 it opens
 * UpdateEmailActivity with the field text under the "email" extra. initData does nothing because
 * all setup happens in initView.
 */
package com.brirenia.itennis.fragment.personalmsg;

import ab.util.AbStrUtil;
import ab.util.AbToastUtil;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.set.UpdateEmailActivity;
import com.brirenia.itennis.api.request.login.SendCodeRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.login.SendCodeResponse;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.ClearEditText;

public class ModifyEmailFragment extends BaseFragment {
	/**
	 * The field is named inputphone but is bound to id_frag_forget_userName and holds the email
	 * text.
	 */
	@ViewInject(R.id.id_frag_forget_userName)
	private ClearEditText id_frag_modify_inputphone;
	
	@ViewInject(R.id.id_frag_setuserno_title)
	private TextView id_frag_setuserno_title;
	
	@ViewInject(R.id.id_frag_setuserno_save)
	private TextView id_frag_setuserno_save;

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_modifyemail_layout, null);
		ViewUtils.inject(this,view);
		setContentShown(true);
		id_frag_setuserno_title.setText(getResources().getString(R.string.modify_email_title));
		// The stored email is read through getActivity here, because initView does all the setup
		// and initData is empty.
		id_frag_modify_inputphone.setText(UserDao
				.getInstance(getActivity()).getUser().getEmail());
		// Save is hidden because this screen moves on only through the next button.
		id_frag_setuserno_save.setVisibility(View.GONE);
		return view;
	}

	@Override
	protected void initData() {

	}

	@OnClick({ R.id.id_frag_setuserno_back,R.id.id_frag_next_btn })
	public void mClick(View v) {
		switch (v.getId()) {
		case R.id.id_frag_setuserno_back:
			getActivity().finish();
			break;
		case R.id.id_frag_next_btn:
			String email = id_frag_modify_inputphone.getText().toString();
			// Validation runs on the raw field text, and only text that passes reaches senCode.
			if (AbStrUtil.isEmail(email)) {
				senCode(email);
			} else {
				AbToastUtil.showCustomerToast(
						context,
						getResources().getString(
								R.string.find_pwd_rightemail));
			}
			break;
		}
	}
	private void senCode(String email){
		SendCodeRequest request = new SendCodeRequest(email.trim().toLowerCase());
		request.start(context, new APIResponseHandler<SendCodeResponse>() {

			@Override
			public void handleResponse(SendCodeResponse response) {
				if (getActivity() == null)return;
				if (response.getStatus() == 200) {
					AbToastUtil.showCustomerToast(
							context,
							getResources().getString(
									R.string.find_code_send_email));
					Intent intents = new Intent(context, UpdateEmailActivity.class);
					// The extra carries the field text as typed, not the trimmed and lowercased
					// value that was sent.
					intents.putExtra("email", id_frag_modify_inputphone.getText()
							.toString());
					context.startActivity(intents);
				} else {
					// Any status other than 200 and any request error show the same send-failed
					// message, and the screen stays open.
					AbToastUtil.showCustomerToast(context, getResources()
							.getString(R.string.find_send_code_failed));
				}

			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if (getActivity() == null)return;
				AbToastUtil.showCustomerToast(context, getResources()
						.getString(R.string.find_send_code_failed));

			}
		});
	}

}
