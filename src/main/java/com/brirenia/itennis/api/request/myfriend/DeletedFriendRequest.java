/*
 * Builds a call to the CancelFriends path with the user's id and the friend's id under nested
 * friends keys, then wraps the reply in a ModifyNameResponse and gives it to the inherited
 * handler.
 */
package com.brirenia.itennis.api.request.myfriend;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;

public class DeletedFriendRequest extends ApiRequest<ModifyNameResponse>{
	private long userID;
	private long friendsId;

	public DeletedFriendRequest(long userID, long friendsId) {
		super();
		this.userID = userID;
		this.friendsId = friendsId;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/CancelFriends";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		// Unlike AddFriendRequest, the ids go under friends.userByUser.id and
		// friends.userByFriendUser.id rather than user.id and adduserId.
		params.put("friends.userByUser.id", userID);
        params.put("friends.userByFriendUser.id", friendsId);
		return params;
	}

	@Override
	protected void onResponseReceived(int httpStatusCode, String responseContent)
			throws Exception {
		ModifyNameResponse response = new ModifyNameResponse(responseContent);
		responseHandler.handleResponse(response);
	}

}
