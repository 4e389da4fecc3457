/*
 * Loads the detail of one official event as seen by a user. Both ids are sent as form fields to
 * the detail path, and the reply is wrapped in an OfficialDetailResponse for the inherited
 * responseHandler.
 */
package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.OfficialDetailResponse;

/**
 * 沙龙详情请求
 * 
 * 
 */
public class OfficialDetailRequest extends ApiRequest<OfficialDetailResponse> {
	private long userId; // 用户id
	private String officialId; // 沙龙id

	/**
	 * 沙龙详情请求构造方法
	 * 
	 * @param userId
	 *            用户id
	 * @param officialId
	 *            沙龙id
	 */
	public OfficialDetailRequest(long userId, String officialId) {
		this.userId = userId;
		this.officialId = officialId;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/official/getOfficialDetail";
	}

	/**
	 * Both values are read from fields that only the constructor sets, since the class has no
	 * setters.
	 */
	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("user.id", userId);
		params.put("official.id", officialId);
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String response)
			throws Exception {
		OfficialDetailResponse res = new OfficialDetailResponse(response);
		responseHandler.handleResponse(res);
	}

}
