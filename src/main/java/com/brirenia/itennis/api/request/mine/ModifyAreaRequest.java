/*
 * Updates a user's country on the server through updateCountry, sending the user id and country
 * name as form fields. The reply is parsed as a ModifyNameResponse, the reply type the other
 * profile updates here also use, and is passed to the inherited handler.
 */
package com.brirenia.itennis.api.request.mine;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.ModifyNameResponse;

public class ModifyAreaRequest extends ApiRequest<ModifyNameResponse> {
	private String country;
	private long userId;

	public ModifyAreaRequest(long id, String country) {
		this.userId = id;
		this.country = country;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/updateCountry";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("user.id", userId);
		// The field is named country here, but it goes out under the key countryName.
		requestParams.put("countryName", country);
		return requestParams;
	}

	@Override
	protected void onResponseReceived(int statusCode, String responseString) throws Exception {
		ModifyNameResponse response = new ModifyNameResponse(responseString);
		responseHandler.handleResponse(response);
	}
}
