/*
 * Sets one boolean setting for a user by posting user.id and user.messageNotice to the
 * setUserMessageNotice path. The reply becomes a BusinessCooperationResponse passed to the
 * inherited responseHandler.
 */
package com.brirenia.itennis.api.request.set;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.BusinessCooperationResponse;

public class setUserMessageNoticeRequest extends ApiRequest<BusinessCooperationResponse>{
	private long userId;
	private boolean messageNotice;
	public setUserMessageNoticeRequest(long userId , boolean messageNotice){
		this.userId=userId;
		this.messageNotice=messageNotice;
	}
	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/setUserMessageNotice";
	}
	@Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("user.id", userId);
        // The key repeats the field name under the user. prefix, so here the key matches the field
        // exactly; any change to the key must match what the server reads.
        requestParams.put("user.messageNotice", messageNotice);
        return requestParams;
    }
	@Override
	protected void onResponseReceived(int statusCode, String responseContent)
			throws Exception {
		BusinessCooperationResponse murlGetResponse = new BusinessCooperationResponse(responseContent);
        responseHandler.handleResponse(murlGetResponse);
		
	}

}
