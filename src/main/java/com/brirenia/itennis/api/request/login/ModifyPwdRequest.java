/*
 * Changes a user's password. The user id and the old and new passwords are captured at
 * construction. Both passwords are passed through AbMd5.MD5 before they are sent as oldPwd and
 * user.password, and the reply becomes a ModifyPwdResponse delivered through the inherited
 * responseHandler.
 */
package com.brirenia.itennis.api.request.login;

import ab.util.AbMd5;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.login.ModifyPwdResponse;

public class ModifyPwdRequest extends ApiRequest<ModifyPwdResponse> {
	private long userid;
	private String oldpwd, newpwd;

	/**
	 * The constructor parameter is named id, but it is stored in userid and sent under the user.id
	 * key.
	 */
	public ModifyPwdRequest(long id, String oldpwd, String newpwd) {
		this.userid = id;
		this.oldpwd = oldpwd;
		this.newpwd = newpwd;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/updatePwd";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("user.id", userid);
		params.put("oldPwd", AbMd5.MD5(oldpwd));
		params.put("user.password", AbMd5.MD5(newpwd));
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String result)
			throws Exception {
		final ModifyPwdResponse response = new ModifyPwdResponse(result);
		responseHandler.handleResponse(response);
	}

}
