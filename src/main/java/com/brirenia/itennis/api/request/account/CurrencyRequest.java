/*
 * Posts to the currency path with no form fields, since the inherited getRequestParams returns an
 * empty set, and hands a CurrencyResponse built from the reply to the handler.
 */
package com.brirenia.itennis.api.request.account;

import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.account.CurrencyResponse;

public class CurrencyRequest extends ApiRequest<CurrencyResponse> {

	@Override
	protected String getServiceComponent() {
		return  "/wangqiu/front/user/getCurrency";
	}
	
	

	@Override
	protected void onResponseReceived(int code, String responseInfo)
			throws Exception {
		CurrencyResponse response = new CurrencyResponse(responseInfo);
		responseHandler.handleResponse(response);
	}

}
