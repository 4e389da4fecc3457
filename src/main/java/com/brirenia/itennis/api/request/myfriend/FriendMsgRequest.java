/*
 * Asks the myPersonalData path for a user's data by id and hands the reply, parsed as a
 * FriendMsgResponse, to the inherited handler.
 */
package com.brirenia.itennis.api.request.myfriend;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.myfriend.FriendMsgResponse;

/**
 * 获得朋友的个人信息
 *
 */
public class FriendMsgRequest extends ApiRequest<FriendMsgResponse>{
	private long  userId;
	
	public FriendMsgRequest(long  userId) {
		super();
		this.userId=userId;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/myPersonalData";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		// Only user.id is sent; myFriendDetailsRequest parses into the same response type but also
		// sends adduserId to the myFriendsData path.
		params.put("user.id", userId);
		return params;
	}

	@Override
	protected void onResponseReceived(int httpStatusCode, String responseContent)
			throws Exception {
		FriendMsgResponse response = new FriendMsgResponse(responseContent);
		responseHandler.handleResponse(response);
	}

}
