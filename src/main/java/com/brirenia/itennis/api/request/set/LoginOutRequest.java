/*
 * Sends a user id to the outLogin path and wraps the reply in a LoginOutResponse for the inherited
 * responseHandler. Nothing is cleared on the device here; the class only carries the call and the
 * server's answer.
 */
package com.brirenia.itennis.api.request.set;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.set.LoginOutResponse;

public class LoginOutRequest extends ApiRequest<LoginOutResponse> {
	private long userId;
	public LoginOutRequest(long userId){
		this.userId = userId;
	}
	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/outLogin";
	}
    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams = new RequestParams();
        // The id travels under user.id, the same dotted key the other settings requests use.
        requestParams.put("user.id", userId);
        return requestParams;
    }
	@Override
	protected void onResponseReceived(int statusCode, String responseContent)
			throws Exception {
		LoginOutResponse murlGetResponse = new LoginOutResponse(responseContent);
        responseHandler.handleResponse(murlGetResponse);
		
	}

}
