/*
 * Searches cities by name. The name is sent as the single cityName field, and the reply is parsed
 * into a SearchCityResponse and handed to the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.api.response.find.SearchCityResponse;

/**
 * 搜索城市
 * 
 * 
 */
public class SearchCityRequest extends ApiRequest<APIResponse> {
	/** 城市名字 */
	private String cityName;

	/**
	 * 搜索城市构造方法
	 * 
	 * @param cityName
	 *            城市名字
	 */
	public SearchCityRequest(String cityName) {
		this.cityName = cityName;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/searchCity";
	}

	/**
	 * The name is sent as stored; no trimming or check is applied here.
	 */
	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("cityName", cityName);
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String response)
			throws Exception {
		SearchCityResponse res = new SearchCityResponse(response);
		responseHandler.handleResponse(res);

	}

}
