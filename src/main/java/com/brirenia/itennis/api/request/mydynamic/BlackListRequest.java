/*
 * Fetches one page of a user's block list from the myBlackList path. It sends user.id, pageNo and
 * pageSize exactly as given to the constructor and passes the body, parsed into a
 * BlackListResponse, to the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.mydynamic;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mydynamic.BlackListResponse;

public class BlackListRequest extends ApiRequest<BlackListResponse> {

	private long userId;
	private int pageNo;
	private int pageSize;

	public BlackListRequest(long userId, int pageNo, int pageSize) {
		this.userId = userId;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/myBlackList";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();

		// The values are passed through unchecked, so a zero or negative page number reaches the
		// server as is.
		params.put("user.id", userId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);

		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String responseBody)
			throws Exception {
		BlackListResponse response = new BlackListResponse(responseBody);
		responseHandler.handleResponse(response);

	}

}
