/*
 * Builds a call to the CancelFans path naming both users through nested fans keys, and passes the
 * parsed ModifyNameResponse to the inherited handler.
 */
package com.brirenia.itennis.api.request.myfriend;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;

public class CancelFansRequest extends ApiRequest<ModifyNameResponse>{
	private long userID;
	private long friendsId;	

	public CancelFansRequest(long userID, long friendsId) {
		super();
		this.userID = userID;
		this.friendsId = friendsId;
	}

	@Override
	protected String getServiceComponent() {		
		return "/wangqiu/front/user/CancelFans";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		// The constructor's first id fills fans.userByUser.id and the second fills
		// fans.userByFansUser.id, so swapping the arguments swaps the two sides of the relation
		// sent to the server.
		params.put("fans.userByUser.id", userID);
		params.put("fans.userByFansUser.id", friendsId);
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String result)
			throws Exception {
		ModifyNameResponse response = new ModifyNameResponse(result);
		responseHandler.handleResponse(response);
	}

}
