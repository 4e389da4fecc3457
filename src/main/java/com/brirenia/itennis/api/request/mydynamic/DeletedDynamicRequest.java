/*
 * Deletes one timeline post for a user by sending user.id and timeLine.id, along with the language
 * setting, to the deleteTimeLine path. The reply, parsed as a DeletedDynamicResponse, goes to the
 * inherited responseHandler.
 */
package com.brirenia.itennis.api.request.mydynamic;

import ab.util.AbSharedUtil;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mydynamic.DeletedDynamicResponse;

public class DeletedDynamicRequest extends ApiRequest<DeletedDynamicResponse> {

	private long userId;
	private long timeLineId;

	public DeletedDynamicRequest(long userId, long timeLineId) {
		this.userId = userId;
		this.timeLineId = timeLineId;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/timeline/deleteTimeLine";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("user.id", userId);
		params.put("timeLine.id", timeLineId);
        // The language is read from the saved preference through the inherited context each time
        // the params are built. It therefore reflects the setting when the request is sent, not
        // when it was constructed.
        params.put("language",AbSharedUtil.getString(context,"language"));
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String responseBody)
			throws Exception {
		DeletedDynamicResponse response = new DeletedDynamicResponse(
				responseBody);
		responseHandler.handleResponse(response);

	}

}
