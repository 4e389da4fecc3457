/*
 * Renames a user through updateUserName. The constructor stores the id and new username,
 * getRequestParams sends them as user.id and username, and onResponseReceived parses the reply
 * string into a ModifyNameResponse and passes it to the inherited handler.
 */
package com.brirenia.itennis.api.request.mine;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;

public class ModifyNameRequest extends ApiRequest<ModifyNameResponse>{
private long userId;
private String username;
 public ModifyNameRequest(long userId,String username){
	this.userId=userId;
	this.username=username;
}
@Override
protected String getServiceComponent() {
	return "/wangqiu/front/user/updateUserName";
}

@Override
protected RequestParams getRequestParams() {
	RequestParams requestParams = new RequestParams();
	requestParams.put("user.id", userId);
	// The username is sent as given, with no trimming or length check here.
	requestParams.put("username", username);
	return requestParams;
}

@Override
protected void onResponseReceived(int statusCode, String responseString) throws Exception {
	ModifyNameResponse modifyNameResponse = new ModifyNameResponse(responseString);
	responseHandler.handleResponse(modifyNameResponse);
	
}

}
