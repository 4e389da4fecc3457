/*
 * Looks up the area stored for one user by sending just that user's id to the getUserCountry path.
 * The reply body becomes a DisplayAreaResponse that is passed to the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.set;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.set.DisplayAreaResponse;

/**
 * 查询注册用户选定的地区
 */
public class DisplayAreaRequest extends ApiRequest<DisplayAreaResponse> {
	/**
	 * This is the only value sent; unlike the list lookups in the area package, no language
	 * parameter goes with it.
	 */
	private long userId;
	public DisplayAreaRequest(long userId){
		this.userId=userId;
	}
	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/getUserCountry";
	}
    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("user.id", userId);
        return requestParams;
    }

	@Override
	protected void onResponseReceived(int statusCode, String responseContent)
			throws Exception {
		DisplayAreaResponse murlGetResponse = new DisplayAreaResponse(responseContent);
        responseHandler.handleResponse(murlGetResponse);
	}
}
