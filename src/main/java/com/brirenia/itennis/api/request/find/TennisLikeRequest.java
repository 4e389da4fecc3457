/*
 * Sends a user's like for an amateur activity. Both ids go as form fields to the likes path, and
 * the reply is parsed into a TennisLikeResponse for the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.TennisLikeResponse;

/**
 * 活动赞请求
 * 
 * 
 */
public class TennisLikeRequest extends ApiRequest<TennisLikeResponse> {
	/** 用户id */
	private long userId;
	/** 活动id */
	private long tennisId;

	/**
	 * 活动赞请求构造方法
	 * 
	 * @param userId
	 *            用户id
	 * @param tennisId
	 *            活动id
	 */
	public TennisLikeRequest(long userId, long tennisId) {
		// Unlike the other requests here, the activity id is a long rather than a String, so a
		// caller holding a string id must convert it first.
		this.userId = userId;
		this.tennisId = tennisId;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/likes/clikeLikesForamatrue";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("user.id", userId);
		params.put("amateur.id", tennisId);
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String response)
			throws Exception {
		TennisLikeResponse res = new TennisLikeResponse(response);
		responseHandler.handleResponse(res);

	}

}
