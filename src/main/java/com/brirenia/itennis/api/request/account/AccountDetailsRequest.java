/*
 * Sends a user id plus page number and page size as form fields to the account-details path, and
 * wraps the reply body in an AccountDetailsResponse for the handler.
 */
package com.brirenia.itennis.api.request.account;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.account.AccountDetailsResponse;

public class AccountDetailsRequest extends ApiRequest<AccountDetailsResponse> {

	
	private long userId;
	private int pageNo;
	private int pageSize;
	
	public AccountDetailsRequest(long userId, int pageNo, int pageSize) {
		super();
		this.userId = userId;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}
	
	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/MyAccountdetails";
	}
	
	/**
	 * The id goes under the field name user.id and the paging values under pageNo and pageSize.
	 */
	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("user.id", userId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		return params;
	}

	/**
	 * Runs only for status 200; an exception while parsing is reported by CallAPI as a system
	 * error.
	 */
	@Override
	protected void onResponseReceived(int code, String responseInfo)
			throws Exception {
		AccountDetailsResponse response = new AccountDetailsResponse(responseInfo);
		responseHandler.handleResponse(response);
	}

}
