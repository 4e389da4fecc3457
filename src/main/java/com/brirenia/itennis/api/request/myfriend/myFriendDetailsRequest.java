/*
 * Sends the user's id and another user's id to the myFriendsData path and hands the reply, parsed
 * as a FriendMsgResponse, to the inherited handler.
 */
package com.brirenia.itennis.api.request.myfriend;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.myfriend.FriendMsgResponse;

/**
 * 获得朋友的个人信息
 *
 */
public class myFriendDetailsRequest extends ApiRequest<FriendMsgResponse>{
	private long  friendId;
	private long  userId;
	
	/**
	 * The constructor takes the user's id first and the friend's id second, though the fields are
	 * assigned in the opposite order; friendId is sent under adduserId.
	 */
	public myFriendDetailsRequest(long  userId,long friendId) {
		super();
		this.friendId=friendId;
		this.userId=userId;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/myFriendsData";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("user.id", userId);
		params.put("adduserId", friendId);
		return params;
	}

	@Override
	protected void onResponseReceived(int httpStatusCode, String responseContent)
			throws Exception {
		FriendMsgResponse response = new FriendMsgResponse(responseContent);
		responseHandler.handleResponse(response);
	}

}
