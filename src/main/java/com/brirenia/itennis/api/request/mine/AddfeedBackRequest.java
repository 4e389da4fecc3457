/*
 * Sends a feedback entry for one user to the AddfeedBack service path and hands the parsed reply
 * to the inherited responseHandler. The constructor fixes all four values, getRequestParams turns
 * them into form fields, and onResponseReceived wraps the raw reply string in a
 * BusinessCooperationResponse.
 */
package com.brirenia.itennis.api.request.mine;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.BusinessCooperationResponse;

public class AddfeedBackRequest extends ApiRequest<BusinessCooperationResponse>{
private long userId;
private String content;
private String mobile;
private String email;
	 public AddfeedBackRequest(long userId,String content,String mobile,String email){
		this.userId=userId;
		this.content=content;
		this.mobile=mobile;
		this.email=email;
	}
	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/AddfeedBack";
	}

	@Override
	protected RequestParams getRequestParams() {
		// Each field becomes one form entry, and the user id goes under the dotted key user.id, as
		// in the other requests of this package.
		RequestParams requestParams = new RequestParams();
		requestParams.put("user.id", userId);
		requestParams.put("content", content);
		requestParams.put("mobile", mobile);
		requestParams.put("email", email);
		return requestParams;
	}

	@Override
	protected void onResponseReceived(int statusCode, String responseString) throws Exception {
		BusinessCooperationResponse businessCooperationResponse = new BusinessCooperationResponse(responseString);
		responseHandler.handleResponse(businessCooperationResponse);
		
	}

}
