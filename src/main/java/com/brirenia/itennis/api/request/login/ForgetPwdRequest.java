/*
 * Resets a forgotten password. The account name, the new password and the code are stored at
 * construction and sent as userName, user.password and sendCode. The reply is parsed into a
 * ForgetPwdResponse and passed to responseHandler.
 */
package com.brirenia.itennis.api.request.login;

import ab.util.AbMd5;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.login.ForgetPwdResponse;

public class ForgetPwdRequest extends ApiRequest<ForgetPwdResponse> {
	private String userName, newPwd, sendCode;

	public ForgetPwdRequest(String userName, String newPwd, String sendCode) {
		this.userName = userName;
		this.newPwd = newPwd;
		this.sendCode = sendCode;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("userName", userName);
		// Only the result of AbMd5.MD5 is put here, so the password string given to the
		// constructor never appears in the parameters itself.
		params.put("user.password", AbMd5.MD5(newPwd));
		params.put("sendCode", sendCode);
		return params;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/forgetPwd";
	}

	@Override
	protected void onResponseReceived(int statusCode, String result)
			throws Exception {
		final ForgetPwdResponse response = new ForgetPwdResponse(result);
		responseHandler.handleResponse(response);
	}

}
