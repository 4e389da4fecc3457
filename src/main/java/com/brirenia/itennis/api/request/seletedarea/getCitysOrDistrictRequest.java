/*
 * Takes the same two inputs as SelectedCityRequest, a province id and a language, but calls the
 * getCitysOrDistrict path instead. It parses the reply into a GetCitysOrdirctResponse from the set
 * response package, and the path alone separates the two requests.
 */
package com.brirenia.itennis.api.request.seletedarea;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.set.GetCitysOrdirctResponse;

public class getCitysOrDistrictRequest extends ApiRequest<GetCitysOrdirctResponse>{
	private long provinceId;
	private String language;
	public getCitysOrDistrictRequest(long provinceId,String language){
		this.provinceId = provinceId;
		this.language = language;	}
	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/getCitysOrDistrict";
	}
	@Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams = new RequestParams();
        // The keys match the city lookup exactly, province.id and language, so only the path and
        // the response type decide what comes back.
        requestParams.put("province.id", provinceId);
        requestParams.put("language", language);
        return requestParams;
    }
	@Override
	protected void onResponseReceived(int statusCode, String responseContent)
			throws Exception {
		GetCitysOrdirctResponse murlGetResponse = new GetCitysOrdirctResponse(responseContent);
        responseHandler.handleResponse(murlGetResponse);
	}

}
