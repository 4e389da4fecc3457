/*
 * Searches courts by name for a given user. It sends the user id and the name, then parses the
 * reply into a HotSearchCourtResponse and passes it to the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.HotSearchCourtResponse;

public class searchPlaceRequest extends ApiRequest<HotSearchCourtResponse> {
	private long userID;
	private String placeName;

	public searchPlaceRequest(long userID, String placeName) {
		this.userID = userID;
		this.placeName = placeName;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/court/searchCourt";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("user.id", userID);
		// The value is held in placeName, but it is sent under the key courtName. Changing the key
		// string changes what the endpoint receives, while renaming the field does not.
		params.put("courtName", placeName);
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String result)
			throws Exception {
		final HotSearchCourtResponse response = new HotSearchCourtResponse(
				result);
		responseHandler.handleResponse(response);
	}

}
