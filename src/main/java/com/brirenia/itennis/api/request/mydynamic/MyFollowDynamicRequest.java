/*
 * Fetches one page of timeline posts from the MyFollowsTimeLine path. It sends user.id, paging
 * values and coordinates, and passes the reply, parsed as a DynamicNewsResponse, to the inherited
 * responseHandler. Unlike the detail requests, it sends no language value.
 */
package com.brirenia.itennis.api.request.mydynamic;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.DynamicNewsResponse;

public class MyFollowDynamicRequest extends ApiRequest<DynamicNewsResponse> {

	private long userId;
	private int pageNo;
	private int pageSize;
	private String longitude;
	private String latitude;

	/**
	 * Latitude is the fourth argument and longitude the fifth; swapping them at a call site would
	 * send each coordinate under the other's key.
	 */
	public MyFollowDynamicRequest(long userId, int pageNo, int pageSize,
			String latitude, String longitude) {
		this.userId = userId;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/MyFollowsTimeLine";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("user.id", userId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String responseBody)
			throws Exception {
		DynamicNewsResponse response = new DynamicNewsResponse(responseBody);
		responseHandler.handleResponse(response);
	}

}
