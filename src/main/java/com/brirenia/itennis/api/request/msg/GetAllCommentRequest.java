/*
 * Fetches one page of the comments list for a user. It sends user.id, pageNo and pageSize to the
 * MyCommentsList path and hands the body, wrapped in a GetAllCommentResponse, to the inherited
 * responseHandler.
 */
package com.brirenia.itennis.api.request.msg;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.msg.GetAllCommentResponse;

public class GetAllCommentRequest extends ApiRequest<GetAllCommentResponse> {

	private long userId;
	private int pageNo;
	private int pageSize;

	public GetAllCommentRequest(long userId, int pageNo, int pageSize) {
		this.userId = userId;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/news/MyCommentsList";
	}

	@Override
	protected RequestParams getRequestParams() {
		// A new RequestParams is built on each call, and the constructor's fields are the only
		// state, so calling this twice gives the same parameters.
		RequestParams params = new RequestParams();
		params.put("user.id", userId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String responseBody)
			throws Exception {
		GetAllCommentResponse response = new GetAllCommentResponse(responseBody);
		responseHandler.handleResponse(response);

	}

}
