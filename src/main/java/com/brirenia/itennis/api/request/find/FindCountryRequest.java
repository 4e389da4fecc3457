/*
 * Points a request at the queryCountry path and defines no request parameters of its own.
 */
package com.brirenia.itennis.api.request.find;

import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.APIResponse;

public class FindCountryRequest extends ApiRequest<APIResponse> {

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/queryCountry";
	}

	@Override
	protected void onResponseReceived(int statusCode, String result)
			throws Exception {
	}

}
