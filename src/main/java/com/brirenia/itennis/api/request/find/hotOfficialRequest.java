/*
 * Requests one page of the hot official list and parses the reply text into a hotOfficialResponse,
 * which goes to the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.hotOfficialResponse;

public class hotOfficialRequest extends ApiRequest<hotOfficialResponse> {
	private int pageNo;
	private int pageSize;

	public hotOfficialRequest(int pageNo, int pageSize) {
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/official/hotOfficial";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		// pageNo and pageSize are sent exactly as given to the constructor. No range check is
		// made, so zero or negative values reach the server unchanged.
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String result)
			throws Exception {
		final hotOfficialResponse response = new hotOfficialResponse(result);
		responseHandler.handleResponse(response);
	}

}
