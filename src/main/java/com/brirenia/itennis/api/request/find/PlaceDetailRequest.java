/*
 * Loads one court's information for a given user. The user and court ids are sent as form fields
 * to the court info path, and the reply is wrapped in a PlaceDetailResponse for the inherited
 * responseHandler.
 */
package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.PlaceDetailResponse;

/**
 * 场馆详情
 * 
 * 
 */
public class PlaceDetailRequest extends ApiRequest<PlaceDetailResponse> {
	/** 用户id */
	private long userId;
	/** 场馆id */
	private String courtId;

	/**
	 * 场馆详请求构造方法
	 * 
	 * @param userId
	 *            用户id
	 * @param courtId
	 *            场馆id
	 */
	public PlaceDetailRequest(long userId, String courtId) {
		this.userId = userId;
		this.courtId = courtId;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/court/getCourtInfo";
	}

	/**
	 * The keys match those of PlaceCollectionRequest and PlaceLikeRequest; only the service path
	 * tells these requests apart.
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
		PlaceDetailResponse res = new PlaceDetailResponse(response);
		responseHandler.handleResponse(res);

	}

}
