/*
 * Sends one search term to the SelectFriends path under the key NameOrId and passes the reply,
 * parsed as a SelectFriendsResponse, to the inherited handler.
 */
package com.brirenia.itennis.api.request.myfriend;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.myfriend.SelectFriendsResponse;

//查找指定昵称或ID的好友
public class SelectFriendsRequest extends ApiRequest<SelectFriendsResponse>{
	private String NameOrId;
	
	public SelectFriendsRequest(String NameOrId) {
		super();
		this.NameOrId=NameOrId;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/SelectFriends";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		// The term goes through as given: this class neither trims it nor tells a name from an id.
		params.put("NameOrId", NameOrId);
		return params;
	}

	@Override
	protected void onResponseReceived(int httpStatusCode, String responseContent)
			throws Exception {
		SelectFriendsResponse response = new SelectFriendsResponse(responseContent);
		responseHandler.handleResponse(response);
	}

}
