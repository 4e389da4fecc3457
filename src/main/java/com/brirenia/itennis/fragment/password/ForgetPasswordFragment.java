/*
 * First step of a password reset: it takes an account, validates it as an email address if it
 * contains "@" and as a mobile number otherwise, and asks the server to send a verification code.
 * On status 200 it toasts where the code went, opens FindPwdActivity with the account under the
 * "username" extra, and finishes itself. Other statuses and request errors show failure toasts.
 * The field flag keeps a second request from starting while one is pending.
 */
package com.brirenia.itennis.fragment.password;

import ab.util.AbStrUtil;
import ab.util.AbToastUtil;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.password.FindPwdActivity;
import com.brirenia.itennis.api.request.login.SendCodeRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.login.SendCodeResponse;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.widget.ClearEditText;

/**
 * ClassName: ForgetPasswordFragment <br/>
 * Function: 忘记密码<br/>
 */
public class ForgetPasswordFragment extends BaseFragment {
	@ViewInject(R.id.id_frag_forget_userName)
	private ClearEditText id_frag_forget_userName;

	/**
	 * True while a code request is pending; both callbacks clear it once they confirm the fragment
	 * is still attached.
	 */
	private boolean flag;

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_frogetpwd_layout, null);
		ViewUtils.inject(this, view);
		setContentShown(true);
		return view;
	}

	@Override
	protected void initData() {
		String title = getResources().getString(R.string.froget_passwrod);
		setActionBarDefault(title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		}, null, null);
	}

	@OnClick({ R.id.id_frag_next_btn })
	public void onClick(View v) {
		if (v.getId() == R.id.id_frag_next_btn) {
			String userName = id_frag_forget_userName.getText().toString();
			// An empty account shakes the field and sends nothing.
			if (TextUtils.isEmpty(userName)) {// 验证帐号是否为空
				AbToastUtil.showCustomerToast(context, context.getResources().getString(R.string.input_userName_hint));
				id_frag_forget_userName.startAnimation(ClearEditText.shakeAnimation(2));
			} else {
				// The presence of "@" alone decides which validator runs; a failed check shows its
				// toast and returns before any request.
				if (userName.contains("@")) {
					if (!AbStrUtil.isEmail(id_frag_forget_userName.getText().toString())) {// 验证邮箱是否正确
						AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_pwd_rightemail));
						return;
					} 
				}else{
					if(!AbStrUtil.isMobileNo(userName)){// 验证手机号是否正确
						AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_pwd_rightphone));
						return;
					}
				}
				senCode(userName);
			} 
		}
	}

	/**
	 * senCode:(发送验证码). <br/>
	 */
	private void senCode(final String userName) {
		// While a request is pending, further taps do nothing and show no message.
		if (!flag) {// 防止重复点击
			flag = true;
			SendCodeRequest request=new SendCodeRequest(userName);
			request.start(context, new APIResponseHandler<SendCodeResponse>(){

				@Override
				public void handleResponse(SendCodeResponse response) {
					if(getActivity()==null){
						return;
					}
					flag= false;
					if(response.getStatus()==(200)){//验证码发送成功
						// The same "@" test picks the email or phone wording of the success toast.
						if(userName.contains("@")){
							AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_code_send_email));
						}else{
							AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_code_send_phone));
						}
						Intent intent = new Intent();
						intent.setClass(context, FindPwdActivity.class);
						// The "username" key matches the one FindPwdFragment reads in initData;
						// this screen finishes so Back from the next step skips it.
						intent.putExtra("username", userName);
						context.startActivity(intent);
						getActivity().finish();
					}else if(response.getStatus()== 203 ){//邮箱服务异常
						AbToastUtil.showCustomerToast(context, getResources().getString(R.string.email_not_opend));
					}else{//验证码发送失败
						AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_send_code_failed));
					}
				
				}

				@Override
				public void handleError(String errorCode, String errorMessage) {
					if(getActivity()==null){
						return;
					}
					// The flag is cleared so the user can tap again after a failed request.
					flag= false;
					//验证码发送失败
					AbToastUtil.showCustomerToast(context, getResources().getString(R.string.find_send_code_failed));
				}
			});
		}

	}

}
