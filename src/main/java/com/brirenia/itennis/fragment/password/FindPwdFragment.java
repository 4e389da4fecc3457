/*
 * Second step of a password reset: the user enters a verification code and a new password, and the
 * account comes from the hosting activity's "username" extra. onClick checks the fields locally
 * and then calls setPassWord, which shows a loading dialog and sends a ForgetPwdRequest. The
 * callbacks dismiss the dialog and map the server status to a toast. On success, the login screen
 * opens prefilled with the account and the new password, and this screen closes. A checkbox
 * switches the password field between masked and visible.
 */
package com.brirenia.itennis.fragment.password;

import ab.util.AbToastUtil;

import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.login.LoginActivity;
import com.brirenia.itennis.api.request.login.ForgetPwdRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.login.ForgetPwdResponse;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.ClearEditText;

/**
 * ClassName: FindPwdFragment <br/>
 * Function: 找回密码，输入验证码，新密码 <br/>
 */
public class FindPwdFragment extends BaseFragment {

	/**
	 * Created anew on each submission and dismissed in both callbacks when still showing.
	 */
	private Dialog mProgressDialog;
	
	@ViewInject(R.id.id_frag_findpwdvisible)
	private CheckBox pwdvisible;
	@ViewInject(R.id.id_frag_findpwd_code)
	private ClearEditText id_frag_findpwd_code;
	@ViewInject(R.id.id_frag_findpwd_newpwd)
	private ClearEditText id_frag_findpwd_newpwd;


	/**
	 * Set in initData from the intent extra; it is the account sent in the reset request and
	 * passed on to the login screen.
	 */
	private String userName;

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_findpwd_layout, null);
		ViewUtils.inject(this, view);
		id_frag_findpwd_code.setVisible(false);
		id_frag_findpwd_newpwd.setVisible(false);

		setContentShown(true);

		return view;
	}

	@Override
	protected void initData() {
		String title = getResources().getString(R.string.find_password);
		setActionBarDefault(title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		}, null, null);

		userName = getActivity().getIntent().getStringExtra("username");

	}

	@OnClick({ R.id.id_frag_findpwdvisible, R.id.id_frag_sure_btn })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_frag_findpwdvisible:// 密码是否可见
			if (pwdvisible.isChecked()) {
				// When checked, the visible-password variation shows the typed text; unchecked
				// restores the masked text-and-password input type.
				id_frag_findpwd_newpwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				id_frag_findpwd_newpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			break;
		case R.id.id_frag_sure_btn:

			String code = id_frag_findpwd_code.getText().toString();
			String pwd = id_frag_findpwd_newpwd.getText().toString();
			// The checks run in order: code empty, then password empty, then length outside 6 to
			// 12 inclusive. For example, a 5-character password gets the error toast and no
			// request is sent.
			if (TextUtils.isEmpty(code)) {
				AbToastUtil.showCustomerToast(context, context.getResources().getString(R.string.input_code));
				id_frag_findpwd_code.startAnimation(ClearEditText.shakeAnimation(2));
			} else {
				if (TextUtils.isEmpty(pwd)) {
					AbToastUtil.showCustomerToast(context, context.getResources().getString(R.string.input_newpwd_hint));
					id_frag_findpwd_newpwd.startAnimation(ClearEditText.shakeAnimation(2));
				} else if (id_frag_findpwd_newpwd.getText().toString().length() < 6 || id_frag_findpwd_newpwd.getText().toString().length() > 12) {
					AbToastUtil.showCustomerToast(context, context.getResources().getString(R.string.input_newpwd_hint_eror));
				} else {// 可以进行密码修改
					// The account passed is the one from the intent, not something typed on this
					// screen.
					setPassWord(userName, pwd, code);
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * setPassWord:(设置服务器密码). <br/>
	 */
	private void setPassWord(final String account, String pwd, String code) {
		mProgressDialog = createLoadingDialog(context, getResources().getString(R.string.pwdreseting));
		mProgressDialog.show();
		ForgetPwdRequest request=new ForgetPwdRequest(account, pwd, code);
		request.start(context, new APIResponseHandler<ForgetPwdResponse>(){

			@Override
			public void handleResponse(ForgetPwdResponse response) {
				// If the fragment has detached, the callback returns at once, before the dialog
				// dismissal below.
				if(getActivity() ==null){
					return;
				}
				if(mProgressDialog!=null){
					if(mProgressDialog.isShowing()){
						mProgressDialog.dismiss();
					}
				}
				if(response.getStatus()==200){//密码修改成功
					AbToastUtil.showCustomerToast(context, context.getResources().getString(R.string.find_pwd_success));
					// The new password is re-read from the field for the login intent, and this
					// activity is finished so Back does not return to the reset form.
					Intent intent=new Intent();
					intent.setClass(context, LoginActivity.class);
					intent.putExtra("username", userName);
					intent.putExtra("pwd", id_frag_findpwd_newpwd.getText().toString());
					context.startActivity(intent);
					getActivity().finish();
				}else if(response.getStatus()==203 ){//验证码错误
					AbToastUtil.showCustomerToast(context,context.getResources().getString(R.string.find_code_wrong));
				}else if(response.getStatus()==202 ){//账号不存在
					AbToastUtil.showCustomerToast(context,context.getResources().getString(R.string.modify_pwd_not_exit));
				}else if(response.getStatus()==204 ){//验证码不存在
					AbToastUtil.showCustomerToast(context,context.getResources().getString(R.string.find_code_not_exit));
				}else{//系统错误
					AbToastUtil.showCustomerToast(context,context.getResources().getString(R.string.system_eror));
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if(getActivity() ==null){
					return;
				}
				// The system-error toast appears only if the dialog was still showing when the
				// error arrived.
				if(mProgressDialog!=null){
					if(mProgressDialog.isShowing()){
						mProgressDialog.dismiss();
						//系统错误
						AbToastUtil.showCustomerToast(context,context.getResources().getString(R.string.system_eror));
					}
				}
				
			}
			
		});
	}
}
