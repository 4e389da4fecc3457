/*
 * Requests one page of the users blocked from seeing the caller's timeline. The user id and paging
 * values become form fields for the whoNotSeeMyTimeLine path, and the reply is parsed into a
 * getNotCanSeeUserListResponse and delivered to the response handler.
 */
package com.brirenia.itennis.api.request.set;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.set.getNotCanSeeUserListResponse;

/**
 * 设置屏蔽看我动态
 * 
 */

public class whoNotSeeMyTimeLineRequest extends
		ApiRequest<getNotCanSeeUserListResponse> {
	private long userId;
	private int pageNo, pageSize;

	public whoNotSeeMyTimeLineRequest(long userId, int pageNo, int pageSize) {
		this.userId = userId;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/whoNotSeeMyTimeLine";
	}

	@Override
	protected RequestParams getRequestParams() {

		RequestParams params = new RequestParams();

		params.put("user.id", userId);

		// Paging values are passed through as given, with no range check here, so a zero or
		// negative page reaches the server unchanged.
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);

		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String result)
			throws Exception {

		getNotCanSeeUserListResponse response = new getNotCanSeeUserListResponse(
				result);
		responseHandler.handleResponse(response);

	}
}
