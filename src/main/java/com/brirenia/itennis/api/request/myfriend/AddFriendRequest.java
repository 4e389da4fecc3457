/*
 * Sends one user's id and another user's id to the AddFriends path, then wraps the reply text in a
 * ModifyNameResponse and gives it to the inherited handler.
 */
package com.brirenia.itennis.api.request.myfriend;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;

public class AddFriendRequest extends ApiRequest<ModifyNameResponse>{
	private long userId;
    private long FriendId;
	
	public AddFriendRequest(long userId,long FriendId) {
		super();
		this.userId = userId;
		this.FriendId=FriendId;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/AddFriends";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("user.id", userId);
		// The friend id goes under the key adduserId, the same key AgreeFriendRequest and
		// myFriendDetailsRequest use for the other user.
		params.put("adduserId", FriendId);
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String result)
			throws Exception {
		ModifyNameResponse response = new ModifyNameResponse(result);
		responseHandler.handleResponse(response);
	}

}
