/*
 * Turns one boolean user setting on or off by posting user.id and the flag to the setUserFans
 * path. The reply is parsed into the generic BusinessCooperationResponse shared by the other
 * toggle requests.
 */
package com.brirenia.itennis.api.request.set;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.BusinessCooperationResponse;

public class setFousRequest extends ApiRequest<BusinessCooperationResponse> {
	private long userId;
	private boolean  fous;
	public setFousRequest(long userId , boolean fous){
		this.userId = userId;
		this.fous = fous; 
	}
	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/setUserFans";
	}
	 @Override
	    protected RequestParams getRequestParams() {
	        RequestParams requestParams = new RequestParams();
	        requestParams.put("user.id",userId);
	        // The value held in fous is sent under the key user.fans; because the field name and
	        // the key differ, a search for one will not find the other.
	        requestParams.put("user.fans", fous);
	        return requestParams;
	    }

	@Override
	protected void onResponseReceived(int statusCode, String responseContent)
			throws Exception {
		BusinessCooperationResponse murlGetResponse = new BusinessCooperationResponse(responseContent);
        responseHandler.handleResponse(murlGetResponse);
		
	}

}
