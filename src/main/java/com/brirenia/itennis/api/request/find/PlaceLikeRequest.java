/*
 * Sends a user's like for a court. The user id and court id go as form fields to the court likes
 * path.
 */
package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.APIResponse;

/**
 * 赞场馆
 * 
 * 
 */
public class PlaceLikeRequest extends ApiRequest<APIResponse> {
	/** 用户id */
	private long userId;
	/** 场馆id */
	private String courtId;

	/**
	 * 场馆赞请求构造方法
	 * 
	 * @param userId
	 *            用户id
	 * @param courtId
	 *            场馆id
	 */
	public PlaceLikeRequest(long userId, String courtId) {
		this.userId = userId;
		this.courtId = courtId;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/likes/clickForCourt";
	}

	/**
	 * Uses the same user.id and court.id keys as PlaceDetailRequest, so the same court id string
	 * serves both.
	 */
	@Override
	protected RequestParams getRequestParams() {
		RequestParams param = new RequestParams();
		param.put("user.id", userId);
		param.put("court.id", courtId);
		return param;
	}

	@Override
	protected void onResponseReceived(int statusCode, String response)
			throws Exception {
	}

}
