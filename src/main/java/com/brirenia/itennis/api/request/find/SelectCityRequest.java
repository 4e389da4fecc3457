/*
 * Requests the city list for a given language from the abroad-city path. The language is the only
 * form field, and the reply is parsed into a SelectCityResponse for the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.SelectCityResponse;

/**
 * 选择城市请求
 * 
 * 
 */
public class SelectCityRequest extends ApiRequest<SelectCityResponse> {
	/** 语言 */
	private String language;

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/getAbroadCity";
	}

	/**
	 * 选择城市构造方法
	 * 
	 * @param language
	 *            语言
	 */
	public SelectCityRequest(String language) {
		this.language = language;
	}

	/**
	 * The language string is passed through unchanged, and this class sets no default for it.
	 */
	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("language", language);
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String response)
			throws Exception {
		SelectCityResponse res = new SelectCityResponse(response);
		responseHandler.handleResponse(res);

	}

}
