/*
 * Changes a user's phone number through updatePhone, sending the new number together with a code
 * the caller passes in. The three constructor values become form fields, and the reply is parsed
 * into a ModifyNameResponse for the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.mine;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;

public class ModifyPhoneRequest extends ApiRequest<ModifyNameResponse>{
private long userId;
private String phone;
private String sendCode;
	public ModifyPhoneRequest(long userId,String phone,String sendCode){
		this.userId=userId;
		this.phone=phone;
		this.sendCode=sendCode;
	}
	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/updatePhone";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("user.id", userId);
		requestParams.put("phone", phone);
		// The code goes under sendCode, the same key the email update uses.
		requestParams.put("sendCode", sendCode);
		return requestParams;
	}

	@Override
	protected void onResponseReceived(int statusCode, String responseString) throws Exception {
		ModifyNameResponse modifyNameResponse = new ModifyNameResponse(responseString);
		responseHandler.handleResponse(modifyNameResponse);
		
	}

}
