/*
 * Sets a user's gender through updateGender. The user id and gender string are sent as form fields
 * exactly as given, with no check on their values, and the reply is parsed as a ModifyNameResponse
 * for the inherited handler.
 */
package com.brirenia.itennis.api.request.mine;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;

public class ModifyGenderrequest extends ApiRequest<ModifyNameResponse>{
	private long userId;
	private String gender;
	 /**
	  * Gender is kept as a string and is sent unchanged.
	  */
	 public ModifyGenderrequest(long userId,String gender){
		this.userId=userId;
		this.gender=gender;
	}
	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/updateGender";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("user.id", userId);
		requestParams.put("gender", gender);
		return requestParams;
	}

	@Override
	protected void onResponseReceived(int statusCode, String responseString) throws Exception {
		ModifyNameResponse modifyNameResponse = new ModifyNameResponse(responseString);
		responseHandler.handleResponse(modifyNameResponse);
		
	}

}
