/*
 * Sends user.id and timeLine.id for one post to the findTimeLineFans path, then wraps the reply in
 * a LikeListResponse and passes it to the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.mydynamic;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mydynamic.LikeListResponse;

public class LikeListRequest extends ApiRequest<LikeListResponse> {
	private long userId;
	private long timeLineId;

	public LikeListRequest(long userId, long timeLineId) {
		this.userId = userId;
		this.timeLineId = timeLineId;
	}

	@Override
	protected String getServiceComponent() {
		return  "/wangqiu/front/likes/findTimeLineFans";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("user.id", userId);
		params.put("timeLine.id", timeLineId);
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String responseBody)
			throws Exception {
		LikeListResponse response = new LikeListResponse(
				responseBody);
		responseHandler.handleResponse(response);
	}

}
