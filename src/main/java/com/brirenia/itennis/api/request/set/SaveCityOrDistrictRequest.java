/*
 * Sends the user id and one area id to the saveCitys path and parses the reply as a
 * BusinessCooperationResponse. The country and province save requests use that same generic
 * response type.
 */
package com.brirenia.itennis.api.request.set;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.BusinessCooperationResponse;

/**
 * 保存用户选定的城市或者区县
 *
 */
public class SaveCityOrDistrictRequest extends ApiRequest<BusinessCooperationResponse> {
	private long userId;
	private long id;
	public SaveCityOrDistrictRequest(long userId,long id){
		this.userId=userId;
		this.id=id;
	}
	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/saveCitys";
	}
    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("user.id", userId);
        // The area id goes under the bare key id, unlike the prefixed province.id and country.id
        // used by the sibling save requests. Nothing here tells the server whether the id is a
        // city or a district.
        requestParams.put("id", id);
        return requestParams;
    }

	@Override
	protected void onResponseReceived(int statusCode, String responseContent)
			throws Exception {
		BusinessCooperationResponse murlGetResponse = new BusinessCooperationResponse(responseContent);
        responseHandler.handleResponse(murlGetResponse);
	}
}
