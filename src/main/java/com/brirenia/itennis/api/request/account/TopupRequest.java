/*
 * Posts a user id, order number and order type to the recharge path and passes the reply, parsed
 * as a TopupResponse, to the handler.
 */
package com.brirenia.itennis.api.request.account;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.account.TopupResponse;

public class TopupRequest extends ApiRequest<TopupResponse> {

	private long userId;
	
	private String orderNo;
	private String orderType;
	/**
	 * orderNo and orderType are stored as given and sent unchanged under fields of the same names.
	 */
	public TopupRequest(long userId, String orderNo, String orderType) {
		super();
		this.userId = userId;
		this.orderNo = orderNo;
		this.orderType = orderType;
	}



	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/payment/rechargeForUser";
	}
	
	
	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("user.id", userId);
		params.put("orderType", orderType);
		params.put("orderNo", orderNo);
		return params;
	}



	/**
	 * Only status 200 reaches here; other statuses and network failures go through responseError
	 * instead.
	 */
	@Override
	protected void onResponseReceived(int code, String responseInfo)
			throws Exception {
		TopupResponse  response = new TopupResponse(responseInfo);
		responseHandler.handleResponse(response);
	}

}
