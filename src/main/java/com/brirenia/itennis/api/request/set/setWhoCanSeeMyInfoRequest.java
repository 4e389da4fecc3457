/*
 * Builds the request that sets who may view the user's info. It names the setWhoCanSeeMyInfo path,
 * sends the user id and the chosen visibility value as form fields, and turns the reply text into
 * a BusinessCooperationResponse for the response handler.
 */
package com.brirenia.itennis.api.request.set;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.BusinessCooperationResponse;

/**
 * 设置谁可以看自己
 * 
 */

public class setWhoCanSeeMyInfoRequest extends
		ApiRequest<BusinessCooperationResponse> {
	private long userId;
	private int userWhoCanAddFriend;

	public setWhoCanSeeMyInfoRequest(long userId, int userWhoCanAddFriend) {
		this.userId = userId;
		this.userWhoCanAddFriend = userWhoCanAddFriend;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/setWhoCanSeeMyInfo";
	}

	@Override
	protected RequestParams getRequestParams() {

		RequestParams params = new RequestParams();

		params.put("user.id", userId);
		// The constructor's second argument is sent under the user.whoCanSeeMyInfo key, with its
		// int passed through unchanged.
		params.put("user.whoCanSeeMyInfo", userWhoCanAddFriend);

		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String result)
			throws Exception {

		BusinessCooperationResponse response = new BusinessCooperationResponse(
				result);
		responseHandler.handleResponse(response);

	}
}
