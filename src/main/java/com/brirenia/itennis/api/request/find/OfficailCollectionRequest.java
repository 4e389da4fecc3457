/*
 * Sends a collection action on an official listing, for one user, to the collectionForOfficial
 * path. The parsed OfficialCollectionResponse is handed to the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.OfficialCollectionResponse;

public class OfficailCollectionRequest extends
		ApiRequest<OfficialCollectionResponse> {
	private long userId;
	/**
	 * Unlike userId, the official id is held and sent as a String, so callers pass it as text.
	 */
	private String officialId;

	public OfficailCollectionRequest(long userId, String officialId) {
		this.userId = userId;
		this.officialId = officialId;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/official/collectionForOfficial";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("user.id", userId);
		params.put("official.id", officialId);
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String result)
			throws Exception {
		OfficialCollectionResponse response = new OfficialCollectionResponse(
				result);
		responseHandler.handleResponse(response);
	}

}
