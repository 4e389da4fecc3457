/*
 * Switches one boolean user setting through the setUserPosition path, sending the user id and the
 * flag. The reply text is wrapped in the generic BusinessCooperationResponse used by the other
 * toggles.
 */
package com.brirenia.itennis.api.request.set;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.BusinessCooperationResponse;

public class setUserPositionrequest extends ApiRequest<BusinessCooperationResponse> {
		 private long userId;
		 private boolean  userPostion;
		public setUserPositionrequest(long userId ,boolean userPostion){
			 this.userId = userId;
			 this.userPostion = userPostion;
		}
		@Override
		protected String getServiceComponent() {
			return "/wangqiu/front/user/setUserPosition";
		}
	    @Override
	    protected RequestParams getRequestParams() {
	        RequestParams requestParams = new RequestParams();
	        requestParams.put("user.id", userId);
	        // The field is spelled userPostion, while the key sent is user.position; only the key
	        // string reaches the server.
	        requestParams.put("user.position",userPostion);
	        return requestParams;
	    }
		@Override
		protected void onResponseReceived(int statusCode, String responseContent)
				throws Exception {
			BusinessCooperationResponse murlGetResponse = new BusinessCooperationResponse(responseContent);
	        responseHandler.handleResponse(murlGetResponse);
		}

}
