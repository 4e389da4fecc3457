/*
 * Sends a user's collection (收藏) action for a court. The two ids become form fields for the
 * collection path, and the reply is parsed into a PlaceCollectionResponse for the inherited
 * responseHandler.
 */
package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.PlaceCollectionResponse;

/**
 * 场馆收藏请求
 * 
 * 
 */
public class PlaceCollectionRequest extends
		ApiRequest<PlaceCollectionResponse> {
	/** 用户id */
	private long userId;
	/** 场馆id */
	private String courtId;

	/**
	 * 场馆收藏请求构造方法
	 * 
	 * @param userId
	 *            用户id
	 * @param courtId
	 *            场馆id
	 */
	public PlaceCollectionRequest(long userId, String courtId) {
		this.userId = userId;
		this.courtId = courtId;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/court/myCollectionForCourt";
	}

	/**
	 * Only the two ids are sent. No flag for adding or removing is included, so this class carries
	 * no choice between them.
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
		PlaceCollectionResponse res = new PlaceCollectionResponse(response);
		responseHandler.handleResponse(res);

	}

}
