/*
 * Sets one boolean user setting through the setUserVibration path by sending user.id and
 * user.vibration. The reply is parsed as a BusinessCooperationResponse and handed to the inherited
 * responseHandler.
 */
package com.brirenia.itennis.api.request.set;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.BusinessCooperationResponse;

public class setUserVibrationRequest extends ApiRequest<BusinessCooperationResponse> {
		 private long userId;
		 private boolean  vibration;
		public setUserVibrationRequest(long userId ,boolean vibration){
			 this.userId = userId;
			 this.vibration = vibration;
		}
		@Override
		protected String getServiceComponent() {
			return "/wangqiu/front/user/setUserVibration";
		}
	    @Override
	    protected RequestParams getRequestParams() {
	        RequestParams requestParams = new RequestParams();
	        requestParams.put("user.id", userId);
	        // Both values are sent explicitly, so the same class both enables and disables the
	        // setting.
	        requestParams.put("user.vibration",vibration);
	        return requestParams;
	    }
		@Override
		protected void onResponseReceived(int statusCode, String responseContent)
				throws Exception {
			BusinessCooperationResponse murlGetResponse = new BusinessCooperationResponse(responseContent);
	        responseHandler.handleResponse(murlGetResponse);
		}

}
