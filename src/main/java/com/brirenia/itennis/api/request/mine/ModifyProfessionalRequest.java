/*
 * Updates a user's profession through updateProfession. The id and profession string become the
 * form fields user.id and profession, and the reply string is parsed as a ModifyNameResponse, the
 * shared reply type of this package's profile updates, before it reaches the inherited handler.
 */
package com.brirenia.itennis.api.request.mine;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;

public class ModifyProfessionalRequest extends ApiRequest<ModifyNameResponse>{
private long userId;
private String profession;
public ModifyProfessionalRequest(long userId,String profession){
	this.userId=userId;
	this.profession=profession;
}
	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/updateProfession";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("user.id", userId);
		requestParams.put("profession", profession);
		return requestParams;
	}

	@Override
	protected void onResponseReceived(int statusCode, String responseString) throws Exception {
		ModifyNameResponse modifyNameResponse = new ModifyNameResponse(responseString);
		responseHandler.handleResponse(modifyNameResponse);
	}
	
}
