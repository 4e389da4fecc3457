/*
 * Switches one boolean setting for a user by posting user.id and user.sound to the setUserSound
 * path. The reply becomes a BusinessCooperationResponse handed to the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.set;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.BusinessCooperationResponse;

public class setSoundRequest extends ApiRequest<BusinessCooperationResponse> {
		 private long userId;
		 private boolean  sound;
		public setSoundRequest(long userId ,boolean sound){
			 this.userId = userId;
			 this.sound = sound;
		}
		@Override
		protected String getServiceComponent() {
			return "/wangqiu/front/user/setUserSound";
		}
	    @Override
	    protected RequestParams getRequestParams() {
	        RequestParams requestParams = new RequestParams();
	        requestParams.put("user.id", userId);
	        // Both true and false are sent explicitly, so the same class both enables and disables
	        // the setting. The flag is put as a boolean.
	        requestParams.put("user.sound",sound);
	        return requestParams;
	    }
		@Override
		protected void onResponseReceived(int statusCode, String responseContent)
				throws Exception {
			BusinessCooperationResponse murlGetResponse = new BusinessCooperationResponse(responseContent);
	        responseHandler.handleResponse(murlGetResponse);
		}

}
