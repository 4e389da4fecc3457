/*
 * Posts a user id and an amount to the getOrdersNo payment path and delivers the reply, wrapped in
 * a TopupAccountResponse, to the handler.
 */
package com.brirenia.itennis.api.request.account;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.account.TopupAccountResponse;

/**
 * 充值获取订单号
 */
public class TopupCountRequest extends ApiRequest<TopupAccountResponse> {

	private long userId;
	private double orderAmount;
	
	
	
	public TopupCountRequest(long userId, double orderAmount) {
		super();
		this.userId = userId;
		this.orderAmount = orderAmount;
	}



	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/payment/getOrdersNo";
	}
	
	
	/**
	 * The double amount is sent as its text form, so an amount of 50 goes out as 50.0.
	 */
	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("user.id", userId);
		params.put("orderAmount", orderAmount);
		return params;
	}



	/**
	 * Runs only for status 200; other statuses and failures reach the handler through
	 * responseError.
	 */
	@Override
	protected void onResponseReceived(int code, String responseInfo)
			throws Exception {
		TopupAccountResponse response = new TopupAccountResponse(responseInfo);
		responseHandler.handleResponse(response);
	}

}
