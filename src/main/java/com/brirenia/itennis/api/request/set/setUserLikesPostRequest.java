/*
 * Posts a boolean to the setUserLikes path for one user and parses the reply into a
 * BusinessCooperationResponse. The class name ends in Post, but the path and key carry no such
 * suffix.
 */
package com.brirenia.itennis.api.request.set;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.BusinessCooperationResponse;

public class setUserLikesPostRequest  extends ApiRequest<BusinessCooperationResponse>{
	private long userId;
	private boolean UserLikes;
	public setUserLikesPostRequest( long userId , boolean UserLikes){
		this.userId=userId;
		this.UserLikes=UserLikes;
	}
	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/setUserLikes";
	}
	@Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("user.id", userId);
        // The capitalised field UserLikes is sent under the lowercase key user.likes; renaming the
        // field has no effect on what the server receives.
        requestParams.put("user.likes", UserLikes);
        return requestParams;
    }
	@Override
	protected void onResponseReceived(int statusCode, String responseContent)
			throws Exception {
		BusinessCooperationResponse murlGetResponse = new BusinessCooperationResponse(responseContent);
        responseHandler.handleResponse(murlGetResponse);
		
	}

}
