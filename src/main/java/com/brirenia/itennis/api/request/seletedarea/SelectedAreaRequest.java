/*
 * Fetches the country list for area selection. The only input is a language code, sent as the
 * language parameter to the queryCountry path. The raw reply body is then wrapped in a
 * SelectedAreaResponse and passed to the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.seletedarea;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.seletedarea.SelectedAreaResponse;

public class SelectedAreaRequest extends ApiRequest<SelectedAreaResponse>{
	/**
	 * The language is forwarded verbatim; no check or default value is applied here.
	 */
	private String language;
	public SelectedAreaRequest(String language){
		this.language = language;
	}
	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/queryCountry";
	}
	 @Override
	    protected RequestParams getRequestParams() {
	        RequestParams requestParams = new RequestParams();
	        requestParams.put("language", language);
	        return requestParams;
	    }
	@Override
	protected void onResponseReceived(int statusCode, String responseContent)
			throws Exception {
		// If the SelectedAreaResponse constructor throws while parsing, the exception leaves
		// through the throws clause and handleResponse is not reached.
		SelectedAreaResponse murlGetResponse = new SelectedAreaResponse(responseContent);
        responseHandler.handleResponse(murlGetResponse);
	}

}
