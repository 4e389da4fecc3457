/*
 * Sets one boolean setting for a user through the setUserComments path, sending the user id and
 * the flag. The reply is wrapped in the shared BusinessCooperationResponse.
 */
package com.brirenia.itennis.api.request.set;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.BusinessCooperationResponse;

public class setUserCommentsRequest extends ApiRequest<BusinessCooperationResponse>{
	private long userId;
	private boolean comment;
	public setUserCommentsRequest( long userId , boolean comment){
		this.userId=userId;
		this.comment=comment;
	}
	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/setUserComments";
	}
	@Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("user.id", userId);
        // The flag goes under user.comment, singular, although the path name uses setUserComments;
        // the server key must match exactly.
        requestParams.put("user.comment", comment);
        return requestParams;
    }
	@Override
	protected void onResponseReceived(int statusCode, String responseContent)
			throws Exception {
		BusinessCooperationResponse murlGetResponse = new BusinessCooperationResponse(responseContent);
        responseHandler.handleResponse(murlGetResponse);
		
	}

}
