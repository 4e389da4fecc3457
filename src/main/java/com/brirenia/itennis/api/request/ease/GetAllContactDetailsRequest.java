/*
 * Fetches user details for a batch of contacts whose user names are numeric user ids.
 * getRequestParams parses each name to a long and packs the ids into a JSON array, which is sent
 * as one "allUserId" string. The reply becomes a GetAllContactDetailsResponse for the inherited
 * responseHandler.
 */
package com.brirenia.itennis.api.request.ease;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.ease.GetAllContactDetailsResponse;

import org.json.JSONArray;

public class GetAllContactDetailsRequest extends
		ApiRequest<GetAllContactDetailsResponse> {

	private String[] userNames;

	public GetAllContactDetailsRequest(String[] userNames) {
		this.userNames = userNames;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/findUserById";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();

		// [item.id,item.id,item.id...]
		JSONArray allUserId = new JSONArray();

		// userNames must not be null. A name that fails Long.parseLong is silently dropped, so
		// ["12","abc","7"] sends "[12,7]", and an empty array sends "[]".
		for (String userName : userNames) {
			try {
				allUserId.put(Long.parseLong(userName));
			} catch (Exception e) {

			}

		}

		params.put("allUserId", allUserId.toString());
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String result)
			throws Exception {
		GetAllContactDetailsResponse response = new GetAllContactDetailsResponse(
				result);
		responseHandler.handleResponse(response);
	}

}
