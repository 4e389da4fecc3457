/*
 * Removes one entry from a user's block list. The constructor takes the owner's id and the blocked
 * user's id, and getRequestParams sends them as user.id and blackListId to the removeMyBlackList
 * path. The reply becomes a DeleteBlackResponse for the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.mydynamic;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mydynamic.DeleteBlackResponse;

public class DeleteBlackRequest extends ApiRequest<DeleteBlackResponse> {
	private long userId;
	private long blackUserId;

	public DeleteBlackRequest(long userId, long blackUserId) {
		this.userId = userId;
		this.blackUserId = blackUserId;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/removeMyBlackList";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("user.id", userId);
		params.put("blackListId", blackUserId);
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String responseBody)
			throws Exception {
		DeleteBlackResponse response = new DeleteBlackResponse(responseBody);
		responseHandler.handleResponse(response);

	}

}
