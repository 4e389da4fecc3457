/*
 * Fetches one page of the user's activity messages. The three constructor values are held
 * unchanged and sent as user.id, pageNo and pageSize to the MyActivityNews path. The reply body is
 * parsed into an EventMsgResponse that goes to the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.msg;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.msg.EventMsgResponse;

public class EventMsgRequest extends ApiRequest<EventMsgResponse> {
	private long userId;
	private int pageNo;
	private int pageSize;

	public EventMsgRequest(long userId, int pageNo, int pageSize) {
		this.userId = userId;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/news/MyActivityNews";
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
	protected void onResponseReceived(int statusCode, String responseBody)
			throws Exception {
		// The status code is not read here, so every body that reaches this method is parsed the
		// same way.
		EventMsgResponse response = new EventMsgResponse(responseBody);
		responseHandler.handleResponse(response);

	}

}
