/*
 * Sends a user name and an id string to the register endpoint, then parses the reply into a
 * RegistResponse and passes it to responseHandler.
 */
package com.brirenia.itennis.api.request.login;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.login.RegistResponse;

public class RegistRequest extends ApiRequest<RegistResponse> {
	private String userName;

	/**
	 * Unlike the long ids in the other requests, this id is held as a String and is sent under the
	 * plain key userid, not user.id.
	 */
	private String userid;

	public RegistRequest(String userName, String userid) {
		this.userName = userName;

		this.userid = userid;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/userRegister";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("userName", userName);
		params.put("userid", userid);
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String result)
			throws Exception {
		final RegistResponse response = new RegistResponse(result);
		responseHandler.handleResponse(response);
	}

}
