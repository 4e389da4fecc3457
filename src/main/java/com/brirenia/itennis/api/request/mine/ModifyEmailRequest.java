/*
 * Changes a user's email through updateEmail, sending the new address along with a code the caller
 * supplies. The three constructor values map to form fields, and the reply becomes a
 * ModifyNameResponse that is handed to the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.mine;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;

public class ModifyEmailRequest extends ApiRequest<ModifyNameResponse> {
	private long userId;
	private String email;
	private String code;
	 public ModifyEmailRequest(long userId,String email,String code){
		this.userId=userId;
		this.email=email;
		this.code=code;
	}
	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/updateEmail";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("user.id", userId);
		requestParams.put("email",email);
		// The code field is sent under the key sendCode, the same key the phone update uses.
		requestParams.put("sendCode", code);
		return requestParams;
	}

	@Override
	protected void onResponseReceived(int statusCode, String responseString) throws Exception {
		ModifyNameResponse modifyNameResponse = new ModifyNameResponse(responseString);
		responseHandler.handleResponse(modifyNameResponse);
		
	}

}
