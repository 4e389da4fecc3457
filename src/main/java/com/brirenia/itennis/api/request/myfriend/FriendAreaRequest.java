/*
 * Asks the getUserCountry path about one user by id and hands the reply, parsed as a
 * FriendAreaResponse, to the inherited handler.
 */
package com.brirenia.itennis.api.request.myfriend;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.myfriend.FriendAreaResponse;

/**
 * 获得用户当前选择的地区信息
 *
 */
public class FriendAreaRequest extends ApiRequest<FriendAreaResponse>{
	private long  userId;
	
	public FriendAreaRequest(long  userId) {
		super();
		this.userId=userId;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/getUserCountry";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("user.id", userId);
		return params;
	}

	@Override
	protected void onResponseReceived(int httpStatusCode, String responseContent)
			throws Exception {
		// The status code is ignored; parsing happens in the FriendAreaResponse constructor, and
		// any exception it throws leaves this method before the handler is called.
		FriendAreaResponse response = new FriendAreaResponse(responseContent);
		responseHandler.handleResponse(response);
	}

}
