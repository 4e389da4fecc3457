/*
 * Fetches one page of system messages for a user. It sends the same user.id, pageNo and pageSize
 * fields as the activity message request, but to the MySystemNews path. The reply is parsed with
 * the same EventMsgResponse type and then passed to the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.msg;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.msg.EventMsgResponse;

public class SystemMsgrequest extends ApiRequest<EventMsgResponse> {

	private long userId;
	private int pageNo;
	private int pageSize;

	public SystemMsgrequest(long userId, int pageNo, int pageSize) {
		this.userId = userId;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/news/MySystemNews";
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
		EventMsgResponse response = new EventMsgResponse(responseBody);
		responseHandler.handleResponse(response);

	}

}
