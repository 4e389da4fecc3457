/*
 * Requests banner entries from the queryAmateurBanner path, sending the constructor's type string
 * as the only parameter. The parsed BannerResponse is passed to the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.BannerResponse;

public class BannerRequest extends ApiRequest<BannerResponse> {
	private String type;

	public BannerRequest(String type) {
		this.type = type;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/queryAmateurBanner";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		// type goes out exactly as the caller supplied it; nothing else narrows the query.
		params.put("type", type);
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String result)
			throws Exception {
		BannerResponse response = new BannerResponse(result);

		responseHandler.handleResponse(response);
	}

}
