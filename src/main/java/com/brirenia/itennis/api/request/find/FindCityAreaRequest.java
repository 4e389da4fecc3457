/*
 * Asks the queryByCity path for the areas of one city, sending the city name and a caller-supplied
 * language code. The parsed FindCityAreaResponse is passed to the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.FindCityAreaResponse;

public class FindCityAreaRequest extends ApiRequest<FindCityAreaResponse> {
	private String cityName;
	private String language;

	/**
	 * Unlike the timeline requests, language is passed in by the caller rather than read from
	 * shared preferences.
	 */
	public FindCityAreaRequest(String cityName, String language) {
		this.cityName = cityName;
		this.language = language;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("cityName", cityName);
		params.put("language", language);
		return params;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/queryByCity";
	}

	@Override
	protected void onResponseReceived(int statusCode, String result)
			throws Exception {
		FindCityAreaResponse response = new FindCityAreaResponse(result);
		responseHandler.handleResponse(response);
	}

}
