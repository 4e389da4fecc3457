/*
 * Asks for the districts of one city. The city id and language fixed at construction become the
 * city.id and language parameters of the queryDistrictName call. The reply body is wrapped in a
 * SelectedDistrictResponse before it reaches the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.seletedarea;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.seletedarea.SelectedDistrictResponse;

public class SelectedDistrictRequest extends ApiRequest<SelectedDistrictResponse> {
     private long cityId;
     private String language;
	public SelectedDistrictRequest(long cityId,String language){
		this.cityId = cityId;
		this.language = language;
	}
	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/queryDistrictName";
	}
	@Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams = new RequestParams();
        // The city id goes out unchecked under the dotted key city.id, beside the language code.
        requestParams.put("city.id", cityId);
        requestParams.put("language", language);
        return requestParams;
    }
	@Override
	protected void onResponseReceived(int statusCode, String responseContent)
			throws Exception {
		SelectedDistrictResponse murlGetResponse = new  SelectedDistrictResponse(responseContent);
        responseHandler.handleResponse(murlGetResponse);
	}

}
