/*
 * Built exactly like RemoveNoseeUserRequest, with the same two ids, the same keys and the same
 * DeleteBlackResponse. It differs only in calling the removeWhoNotSeeMyTimeLine path, so the path
 * alone separates the two operations on the server.
 */
package com.brirenia.itennis.api.request.set;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mydynamic.DeleteBlackResponse;

public class RemoveWhoNotSeeMyTimeLineRequest extends ApiRequest<DeleteBlackResponse>{
	private long userId;
	private long notCanSeeUserId;
	public RemoveWhoNotSeeMyTimeLineRequest(long userId,long notCanSeeUserId){
		this.userId = userId;
		this.notCanSeeUserId = notCanSeeUserId;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/removeWhoNotSeeMyTimeLine";
	}
	@Override
    protected RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        // The order of the two puts does not matter; each key is written once under its own name.
        params.put("user.id", userId);
        params.put("notCanSeeUserId", notCanSeeUserId);
        return params;
    }
	@Override
	protected void onResponseReceived(int statusCode, String responseContent)
			throws Exception {
		DeleteBlackResponse murlGetResponse = new DeleteBlackResponse(responseContent);
        responseHandler.handleResponse(murlGetResponse);
		
	}

}
