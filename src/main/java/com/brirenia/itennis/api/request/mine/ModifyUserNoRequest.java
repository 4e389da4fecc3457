/*
 * Changes a user's userid value through updateUserid and passes the parsed ModifyNameResponse to
 * the inherited handler.
 */
package com.brirenia.itennis.api.request.mine;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;

public class ModifyUserNoRequest extends ApiRequest<ModifyNameResponse>{
/**
 * Two fields differ only in case: userId is the numeric id sent as user.id, while userid is the
 * new string value sent under the key userid.
 */
private long userId;
private String userid;
public ModifyUserNoRequest(long userId,String userid){
	this.userId=userId;
	this.userid=userid;
}
@Override
protected String getServiceComponent() {
	return "/wangqiu/front/user/updateUserid";
}

@Override
protected RequestParams getRequestParams() {
	RequestParams requestParams = new RequestParams();
	requestParams.put("user.id", userId);
	requestParams.put("userid", userid);
	return requestParams;
}

@Override
protected void onResponseReceived(int statusCode, String responseString) throws Exception {
	ModifyNameResponse modifyNameResponse = new ModifyNameResponse(responseString);
	responseHandler.handleResponse(modifyNameResponse);
}

}
