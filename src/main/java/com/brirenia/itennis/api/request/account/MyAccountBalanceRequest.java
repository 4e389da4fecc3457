/*
 * Posts the user id as user.id to the account-balance path and turns a 200 reply into a
 * MyAccountBalanceResponse for the caller's handler.
 */
package com.brirenia.itennis.api.request.account;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.account.MyAccountBalanceResponse;

public class MyAccountBalanceRequest extends ApiRequest<MyAccountBalanceResponse> {

	private long userId;
	
	
	public MyAccountBalanceRequest(long userId) {
		super();
		this.userId = userId;
	}



	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/myAccountBalance";
	}
	
	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("user.id", userId);
		return params;
	}



	/**
	 * The code argument is always 200 here, because CallAPI calls this only on that status, and it
	 * is not used.
	 */
	@Override
	protected void onResponseReceived(int code, String responseInfo)
			throws Exception {
		MyAccountBalanceResponse response = new MyAccountBalanceResponse(responseInfo);
		responseHandler.handleResponse(response);
	}

}
