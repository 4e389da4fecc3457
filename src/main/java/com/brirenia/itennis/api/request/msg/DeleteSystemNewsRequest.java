/*
 * Builds the request that deletes one system news message. The constructor stores the message id,
 * and getRequestParams sends it as message.id to the deleteSystemNews path. The raw reply body is
 * wrapped in a BusinessCooperationResponse and passed to the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.msg;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.BusinessCooperationResponse;

public class DeleteSystemNewsRequest extends
		ApiRequest<BusinessCooperationResponse> {

	private long messageId;

	public DeleteSystemNewsRequest(long messageId) {
		super();
		this.messageId = messageId;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/news/deleteSystemNews";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();

		params.put("message.id", messageId);

		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String responseBody)
			throws Exception {
		BusinessCooperationResponse response = new BusinessCooperationResponse(
				responseBody);
		responseHandler.handleResponse(response);
	}

}
