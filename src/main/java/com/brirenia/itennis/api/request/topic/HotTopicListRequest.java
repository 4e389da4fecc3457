/*
 * Fetches one page of hot topics for a user. The overrides supply the getHotTrend path, send the
 * user id with the page number and size as form fields, and wrap the reply in a
 * HotTopicListResponse before handing it to the response handler.
 */
package com.brirenia.itennis.api.request.topic;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.topic.HotTopicListResponse;

/**
 * 
 * 获取热门话题列表
 * 
 */

public class HotTopicListRequest extends ApiRequest<HotTopicListResponse> {

	private long userId;
	private int pageNo, pageSize;

	public HotTopicListRequest(long userId, int pageNo, int pageSize) {
		this.userId = userId;

		this.pageNo = pageNo;
		this.pageSize = pageSize;

	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/trend/getHotTrend";
	}

	@Override
	protected RequestParams getRequestParams() {

		RequestParams params = new RequestParams();

		params.put("user.id", userId);

		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);

		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String result)
			throws Exception {

		// If the response constructor throws while parsing, the exception leaves this method
		// through its throws clause and the handler is never called.
		HotTopicListResponse response = new HotTopicListResponse(result);
		responseHandler.handleResponse(response);

	}

}
