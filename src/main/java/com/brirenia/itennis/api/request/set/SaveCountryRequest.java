/*
 * Stores a country for a user by posting user.id and country.id to the saveCountry path. The reply
 * text becomes a BusinessCooperationResponse passed to the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.set;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.BusinessCooperationResponse;

/**
 *保存用户选定的国家
 *
 */
public class SaveCountryRequest extends ApiRequest<BusinessCooperationResponse> {
	private long userId;
	private long countryId;
	public SaveCountryRequest(long userId,long countryId){
		this.userId=userId;
		this.countryId=countryId;
	}
	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/saveCountry";
	}
    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("user.id", userId);
        // The country id uses the same country.id key that SelectedProvinceRequest sends, so an id
        // taken from one request fits the other.
        requestParams.put("country.id", countryId);
        return requestParams;
    }
	@Override
	protected void onResponseReceived(int statusCode, String responseContent)
			throws Exception {
		BusinessCooperationResponse murlGetResponse = new BusinessCooperationResponse(responseContent);
        responseHandler.handleResponse(murlGetResponse);
	}

}
