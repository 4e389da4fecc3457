/*
 * Updates a user's level through updateLevel, sending the user id and the level string as form
 * fields. The constructor takes the id first and the level second, and the reply is wrapped in a
 * ModifyNameResponse before being passed to the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.mine;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;

public class ModifyLevelRequest extends ApiRequest<ModifyNameResponse>{
private String level;
private long userId;
	 public ModifyLevelRequest(long id,String level){
		 this.userId=id;
		 this.level=level;
	}
	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/updateLevel";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("user.id", userId);
		requestParams.put("level", level);
		return requestParams;
	}

	@Override
	protected void onResponseReceived(int statusCode, String responseString) throws Exception {
		ModifyNameResponse modifyNameResponse = new ModifyNameResponse(responseString);
		responseHandler.handleResponse(modifyNameResponse);
		
	}

}
