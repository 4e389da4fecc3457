/*
 * Removes one user id from the calling user's list on the server by posting both ids to
 * removeNotCanSeeUser. The reply is parsed as a DeleteBlackResponse, the same type
 * RemoveWhoNotSeeMyTimeLineRequest uses.
 */
package com.brirenia.itennis.api.request.set;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mydynamic.DeleteBlackResponse;

public class RemoveNoseeUserRequest extends ApiRequest<DeleteBlackResponse> {
	private long userId;
	private long notCanSeeUserId;
	public RemoveNoseeUserRequest(long userId,long notCanSeeUserId){
		this.userId = userId;
		this.notCanSeeUserId = notCanSeeUserId;
	}
	
	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/removeNotCanSeeUser";
	}
	@Override
    protected RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        params.put("user.id", userId);
        // The second id uses the plain key notCanSeeUserId rather than a dotted form, so the two
        // keys follow different naming schemes.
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
