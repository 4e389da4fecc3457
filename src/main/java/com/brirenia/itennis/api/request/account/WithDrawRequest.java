/*
 * Posts a withdrawal for a user, with the target account, real name and amount, to the withdrawals
 * path and returns the parsed WithDrawResponse through the handler.
 */
package com.brirenia.itennis.api.request.account;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.account.WithDrawResponse;

public class WithDrawRequest extends ApiRequest<WithDrawResponse> {

	private long userId;
	
	private String accountAliay;
	private String realName;
	private double amount;
	
	
	
	public WithDrawRequest(long userId, String accountAliay, String realName,
			double amount) {
		super();
		this.userId = userId;
		this.accountAliay = accountAliay;
		this.realName = realName;
		this.amount = amount;
	}



	@Override
	protected String getServiceComponent() {
		return  "/wangqiu/front/payment/withDrawalsForUser";
	}

	
	 
	/**
	 * Field names are sent exactly as written, including accountAliay; amount is sent as the text
	 * of the double.
	 */
	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("user.id", userId);
		params.put("accountAliay", accountAliay);
		params.put("realName", realName);
		params.put("amount", amount);
		return params;
	}



	/**
	 * Runs only for status 200; an exception here, such as on an unparsable body, becomes a system
	 * error instead.
	 */
	@Override
	protected void onResponseReceived(int code, String responseInfo)
			throws Exception {
		WithDrawResponse response = new WithDrawResponse(responseInfo);
		responseHandler.handleResponse(response);
	}
	
	

	
}
