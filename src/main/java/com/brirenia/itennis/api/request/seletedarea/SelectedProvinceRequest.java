/*
 * Sends a country id and a language to the queryCountryName path and parses the reply as a
 * SelectedProvinceResponse. The list returned is therefore selected by country, and both values
 * are fixed once the object is constructed.
 */
package com.brirenia.itennis.api.request.seletedarea;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.seletedarea.SelectedProvinceResponse;

public class SelectedProvinceRequest extends ApiRequest<SelectedProvinceResponse> {
	private long countryId;
	private String language;
	public SelectedProvinceRequest(long countryId,String language){
		this.countryId = countryId;
		this.language = language;
	}
	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/queryCountryName";
	}
    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams = new RequestParams();
        // The country id goes under the dotted key country.id; no range check is made, so zero or
        // a negative value is passed through as given.
        requestParams.put("country.id", countryId);
        requestParams.put("language", language);
        return requestParams;
    }
	@Override
	protected void onResponseReceived(int statusCode, String responseContent)
			throws Exception {
		SelectedProvinceResponse murlGetResponse = new SelectedProvinceResponse(responseContent);
        responseHandler.handleResponse(murlGetResponse);
	}

}
