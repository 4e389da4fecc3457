/*
 * Loads the detail of one amateur activity for a user and sends the caller's coordinates along
 * with the ids. The reply is parsed into a TennisDetailResponse and passed to the inherited
 * responseHandler.
 */
package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.TennisDetailResponse;

/**
 * 活动详情请求
 * 
 * 
 */
public class TennisDetailRequest extends ApiRequest<TennisDetailResponse> {
	/** 网球id */
	private String id;
	/** 经度 */
	private String longitude;
	/** 纬度 */
	private String latitude;
	/** 用户id */
	private long userId;

	/**
	 * 活动请求构造方法
	 * 
	 * @param id
	 *            网球id
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 * @param userId
	 *            用户id
	 */
	public TennisDetailRequest(String id, String longitude, String latitude,
			long userId) {
		// The argument order is (id, longitude, latitude, userId). Longitude and latitude are both
		// strings, so swapping them compiles but sends each value under the other key.
		this.id = id;
		this.longitude = longitude;
		this.latitude = latitude;
		this.userId = userId;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/queryAmatruedetile";
	}

	/**
	 * The coordinates are sent as text exactly as given; no parsing or format check happens here.
	 */
	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("amateur.id", id);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("user.id", userId);
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String response)
			throws Exception {
		TennisDetailResponse res = new TennisDetailResponse(
				response);
		responseHandler.handleResponse(res);
	}

}
