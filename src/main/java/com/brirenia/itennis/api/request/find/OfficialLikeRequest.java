/*
 * Sends a user's like for an official event to the likes path. The ids become form fields, and the
 * reply is parsed into an OfficialLikeResponse and passed to the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.OfficialLikeResponse;

/**
 * 沙龙赞请求
 * 
 * 
 */
public class OfficialLikeRequest extends ApiRequest<OfficialLikeResponse> {
	/** 用户id */
	private long userId;
	/** id */
	private String officialId;

	/**
	 * 沙龙赞请求构造方法
	 * 
	 * @param userId
	 *            用户id
	 * @param officialId
	 *            活动id
	 */
	public OfficialLikeRequest(long userId, String officialId) {
		this.userId = userId;
		this.officialId = officialId;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/likes/clickLikesForOfficial";
	}

	/**
	 * Each call builds a fresh RequestParams from the stored fields, so two calls yield equal
	 * parameter sets.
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
		OfficialLikeResponse res = new OfficialLikeResponse(response);
		responseHandler.handleResponse(res);

	}

}
