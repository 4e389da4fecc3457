/*
 * Unlike the boolean toggle requests, this one sends an int under user.whoCanAddFriend, together
 * with user.id, to the setWhoCanAddFriends path. The reply is read as a
 * BusinessCooperationResponse.
 */
package com.brirenia.itennis.api.request.set;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.BusinessCooperationResponse;

public class setWhoCanAddFriendsRequest extends ApiRequest<BusinessCooperationResponse> {
	private long userId;
	private int userWhoCanAddFriend;
	public setWhoCanAddFriendsRequest(long userId , int userWhoCanAddFriend){
		this.userId=userId;
		this.userWhoCanAddFriend=userWhoCanAddFriend;
	}
	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/setWhoCanAddFriends";
	}
    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("user.id", userId);
        // The meaning of each int value is not defined here and no range check is made, so any int
        // the caller passes reaches the server unchanged.
        requestParams.put("user.whoCanAddFriend", userWhoCanAddFriend);
        return requestParams;
    }
	@Override
	protected void onResponseReceived(int statusCode, String responseContent)
			throws Exception {
		BusinessCooperationResponse murlGetResponse = new BusinessCooperationResponse(responseContent);
        responseHandler.handleResponse(murlGetResponse);
		
	}

}
