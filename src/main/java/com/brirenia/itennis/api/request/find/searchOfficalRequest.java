/*
 * Searches officials by name. The single officialName field is sent as the officialName parameter,
 * and the reply is parsed with hotOfficialResponse, so search results and the hot list share one
 * response type.
 */
package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.hotOfficialResponse;

public class searchOfficalRequest extends ApiRequest<hotOfficialResponse> {
	private String officialName;

	public searchOfficalRequest(String officialName) {
		this.officialName = officialName;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/official/seacherOfficial";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		// The name is not trimmed and not checked for empty text before it is put.
		params.put("officialName", officialName);
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String result)
			throws Exception {
		final hotOfficialResponse response = new hotOfficialResponse(result);
		responseHandler.handleResponse(response);
	}

}
