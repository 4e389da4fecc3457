/*
 * Loads one page of the friends' timeline for a location. The user id, page number, page size and
 * coordinates are sent to the showFriendsTimeLine path along with the saved "language" preference.
 * The body is parsed into the same DynamicNewsResponse used by the near and newest timeline
 * requests.
 */
package com.brirenia.itennis.api.request.find;

import ab.util.AbSharedUtil;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.DynamicNewsResponse;

public class DynamicFriendRequest extends ApiRequest<DynamicNewsResponse> {
	private long userId;
	private int pageNo, pageSize;
	private String latitude;// 纬度
	private String longitude;// 经度

	/**
	 * Latitude is the fourth argument and longitude the fifth; swapping them at a call site sends
	 * each coordinate under the other's key.
	 */
	public DynamicFriendRequest(long userId, int pageNo, int pageSize,
			String latitude, String longitude) {
		this.userId = userId;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/timeline/showFriendsTimeLine";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("user.id", userId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		// language is read from shared preferences through the inherited context each time
		// parameters are built, not fixed at construction.
		params.put("language", AbSharedUtil.getString(context, "language"));
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String result)
			throws Exception {
		DynamicNewsResponse response = new DynamicNewsResponse(result);
		responseHandler.handleResponse(response);
	}

}
