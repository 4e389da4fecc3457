/*
 * Asks for the cities of one province. The province id and language given to the constructor
 * become the province.id and language parameters of the queryCityByProvince call. The reply text
 * is parsed into a SelectedCityResponse and handed to the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.seletedarea;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.seletedarea.SelectedCityResponse;

public class SelectedCityRequest extends ApiRequest<SelectedCityResponse>{
	 private long provinceId;
	 private String language;
	public SelectedCityRequest(long provinceId,String language){
		this.provinceId = provinceId;
		this.language = language;
	}
	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/queryCityByProvince";
	}
	@Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams = new RequestParams();
        // The id is put as a long under the dotted key province.id; any value, including zero or a
        // negative one, is sent unchecked.
        requestParams.put("province.id", provinceId);
        requestParams.put("language", language);
        return requestParams;
    }
	@Override
	protected void onResponseReceived(int statusCode, String responseContent)
			throws Exception {
		SelectedCityResponse murlGetResponse = new SelectedCityResponse(responseContent);
        responseHandler.handleResponse(murlGetResponse);
	}

}
