/*
 * Fetches one page of a friend's timeline posts. The viewer's id, the friend's id, paging values
 * and coordinates are stored at construction and sent, with the saved language, to the
 * myFrinedTimeLine path. The reply is parsed into a DynamicNewsResponse, the same list type the
 * follow and release requests use, and passed to the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.mydynamic;

import ab.util.AbSharedUtil;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.DynamicNewsResponse;

/**
 * 好友动态详情
 * 
 */
public class FriendDynamicDetailsRequest extends
		ApiRequest<DynamicNewsResponse> {

	private long userId;
	private long friendId;
	private int pageNo;
	private int pageSize;
	private String latitude;
	private String longitude;

	/**
	 * Latitude comes before longitude in this constructor, while the parameters are added
	 * longitude first. The two orders are unrelated because each value goes under its own key.
	 */
	public FriendDynamicDetailsRequest(long userId, long friendId, int pageNo,
			int pageSize, String latitude, String longitude) {
		this.userId = userId;
		this.friendId = friendId;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/timeline/myFrinedTimeLine";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();

		params.put("user.id", userId);
		params.put("friendId", friendId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("language", AbSharedUtil.getString(context, "language"));
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String responseBody)
			throws Exception {
		DynamicNewsResponse response = new DynamicNewsResponse(responseBody);
		responseHandler.handleResponse(response);
	}

}
