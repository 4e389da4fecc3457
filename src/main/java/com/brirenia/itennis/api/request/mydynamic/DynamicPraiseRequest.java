/*
 * Sends a like for a target to the clikeLikesForTimeline path. The user.id key is fixed, while the
 * target id goes under a parameter name chosen by the caller. The reply is parsed as a
 * CommentResponse for the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.mydynamic;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.comment.CommentResponse;

/**
 * 动态点赞
 * 
 */
public class DynamicPraiseRequest extends ApiRequest<CommentResponse> {

	private long userId;
	private long targetId;
	/**
	 * This is used as a raw key: for example, paramName "timeLine.id" with targetId 42 yields the
	 * pair timeLine.id=42 next to user.id.
	 */
	private String paramName;

	public DynamicPraiseRequest(long userId, long targetId, String paramName) {
		this.userId = userId;
		this.targetId = targetId;
		this.paramName = paramName;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/likes/clikeLikesForTimeline";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();

		params.put("user.id", userId);
		// the caller chooses which parameter name the target id is sent under
		params.put(paramName, targetId);

		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String responseBody)
			throws Exception {
		CommentResponse response = new CommentResponse(responseBody);
		responseHandler.handleResponse(response);

	}

}
