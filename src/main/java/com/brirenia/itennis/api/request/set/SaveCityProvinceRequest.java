/*
 * Stores a province for a user by posting user.id and province.id to the saveProvince path. The
 * reply is wrapped in the shared BusinessCooperationResponse, so success is read the same way as
 * for the country and city saves.
 */
package com.brirenia.itennis.api.request.set;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.BusinessCooperationResponse;

/**
 * 保存用户选定的州/省
 *
 */
public class SaveCityProvinceRequest extends ApiRequest<BusinessCooperationResponse> {
	private long userId;
	private long provinceId;
	public SaveCityProvinceRequest(long userId,long provinceId){
		this.userId=userId;
		this.provinceId=provinceId;
	}
	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/saveProvince";
	}
    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("user.id", userId);
        // The province id is sent unchecked; the key matches the one used by SelectedCityRequest
        // when listing cities.
        requestParams.put("province.id", provinceId);
        return requestParams;
    }
	@Override
	protected void onResponseReceived(int statusCode, String responseContent)
			throws Exception {
		BusinessCooperationResponse murlGetResponse = new BusinessCooperationResponse(responseContent);
        responseHandler.handleResponse(murlGetResponse);
	}

}
