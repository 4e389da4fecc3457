/*
 * Sends user.id and timeLine.id to the lookFollowForTimeLine path. It parses the reply with the
 * same LikeListResponse type the like list request uses and hands it to the inherited
 * responseHandler.
 */
package com.brirenia.itennis.api.request.mydynamic;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mydynamic.LikeListResponse;

public class ForwardListRequest extends ApiRequest<LikeListResponse> {
	private long userId;
	private long timeLineId;

	public ForwardListRequest(long userId, long timeLineId) {
		this.userId = userId;
		this.timeLineId = timeLineId;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/follow/lookFollowForTimeLine";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		// Only the two ids are sent; no paging values and no language preference go to this path.
		params.put("user.id", userId);
		params.put("timeLine.id", timeLineId);
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String responseBody)
			throws Exception {
		LikeListResponse response = new LikeListResponse(responseBody);
		responseHandler.handleResponse(response);
	}

}
