/*
 * Sends a single user.id to the TotalCountSum path and hands the reply, parsed as a
 * TotalCountSumResponse, to the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.msg;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.msg.TotalCountSumResponse;

public class TotalCountSumRequest extends ApiRequest<TotalCountSumResponse> {

	private long userId;

	public TotalCountSumRequest(long userId) {
		this.userId = userId;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/news/TotalCountSum";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		// The long id is the only parameter; no paging fields are sent on this path.
		params.put("user.id", userId);
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String responseBody)
			throws Exception {
		TotalCountSumResponse response = new TotalCountSumResponse(responseBody);
		responseHandler.handleResponse(response);

	}

}
