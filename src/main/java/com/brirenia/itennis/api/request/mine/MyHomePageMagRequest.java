/*
 * Requests user data from the Usermy path for one user id. Only the id is sent, as user.id, and
 * the reply string is parsed into a MyHomePageMagResponse that is handed to the inherited
 * responseHandler.
 */
package com.brirenia.itennis.api.request.mine;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.MyHomePageMagResponse;

public class MyHomePageMagRequest extends ApiRequest<MyHomePageMagResponse>{
private long userId;

	public MyHomePageMagRequest(long userId){
		this.userId=userId;
	}
	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/Usermy";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams requestParams = new RequestParams();
		// No other parameters go with this call.
		requestParams.put("user.id", userId);
		return requestParams;
	}

	@Override
	protected void onResponseReceived(int statusCode, String responseString) throws Exception {
		MyHomePageMagResponse myHomePageMagResponse = new MyHomePageMagResponse(responseString);
		responseHandler.handleResponse(myHomePageMagResponse);
		
	}

}
