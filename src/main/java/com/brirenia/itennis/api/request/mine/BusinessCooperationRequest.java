/*
 * Submits a business cooperation message for a user, with a contact mobile and email, to the
 * AddbusinessCooperation path. getRequestParams turns the four constructor values into form
 * fields, and the reply string is parsed into a BusinessCooperationResponse before it reaches the
 * inherited responseHandler.
 */
package com.brirenia.itennis.api.request.mine;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.BusinessCooperationResponse;

public class BusinessCooperationRequest extends ApiRequest<BusinessCooperationResponse>{
private long userId;
private String content;
private String mobile;
private String email;
	 public BusinessCooperationRequest(long userId,String content,String mobile,String email){
		this.userId=userId;
		this.content=content;
		this.mobile=mobile;
		this.email=email;
	}
	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/AddbusinessCooperation";
	}

	@Override
	protected RequestParams getRequestParams() {
		// Builds the same four keys as the feedback request, so only the service path tells the
		// two requests apart.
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
