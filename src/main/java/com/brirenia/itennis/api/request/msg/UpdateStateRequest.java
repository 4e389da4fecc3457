/*
 * Sends one message id as message.id to the UpdateMyActivityNews path and wraps the reply in a
 * ModifyNameResponse for the inherited responseHandler. The object holds no state beyond that id,
 * which is fixed at construction.
 */
package com.brirenia.itennis.api.request.msg;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;

public class UpdateStateRequest extends ApiRequest<ModifyNameResponse> {

	private long msgId;

	public UpdateStateRequest(long msgId) {
		super();
		this.msgId = msgId;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/news/UpdateMyActivityNews";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();

		// This uses the same parameter name as the delete request in this package but goes to a
		// different path.
		params.put("message.id", msgId);

		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String responseBody)
			throws Exception {
		ModifyNameResponse response = new ModifyNameResponse(responseBody);
		responseHandler.handleResponse(response);
	}

}
