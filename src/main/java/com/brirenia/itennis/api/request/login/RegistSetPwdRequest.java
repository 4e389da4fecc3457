/*
 * Sets the password for an account during registration. The numeric id and the chosen password are
 * captured at construction, and the reply is parsed into a RegistSetPwdResponse and passed to
 * responseHandler.
 */
package com.brirenia.itennis.api.request.login;

import ab.util.AbMd5;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.login.RegistSetPwdResponse;

public class RegistSetPwdRequest extends ApiRequest<RegistSetPwdResponse> {
	private long id;
	private String pwd;

	public RegistSetPwdRequest(long id, String pwd) {
		this.id = id;
		this.pwd = pwd;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/registerSetPwd";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		// The long is turned into its decimal text before it is put, so an id of 42 is sent as the
		// string 42.
		params.put("user.id", id + "");
		// Only the AbMd5.MD5 result of pwd is sent, never pwd as given.
		params.put("user.password", AbMd5.MD5(pwd));
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String result)
			throws Exception {
		final RegistSetPwdResponse response = new RegistSetPwdResponse(result);
		responseHandler.handleResponse(response);
	}

}
