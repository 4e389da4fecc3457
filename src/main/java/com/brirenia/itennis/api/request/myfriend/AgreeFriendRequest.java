/*
 * Builds a call to the FriendingFriends path carrying the user id and the other user's id, and
 * hands the reply, parsed as a ModifyNameResponse, to the inherited handler.
 */
package com.brirenia.itennis.api.request.myfriend;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;

public class AgreeFriendRequest extends ApiRequest<ModifyNameResponse>{
	private long userId;
    private long adduserId;
	
	public AgreeFriendRequest(long userId, long adduserId) {
		super();
		this.userId = userId;
		this.adduserId= adduserId;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/FriendingFriends";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("user.id", userId);
		params.put("adduserId", adduserId);
		return params;
	}

	@Override
	protected void onResponseReceived(int httpStatusCode, String responseContent)
			throws Exception {
		// The status code is not read here; the whole reply body goes to the response type as
		// received.
		ModifyNameResponse response = new ModifyNameResponse(responseContent);
		responseHandler.handleResponse(response);
	}

}
