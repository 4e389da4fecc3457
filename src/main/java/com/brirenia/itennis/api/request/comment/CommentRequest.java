/*
 * Posts a new top-level comment on a timeline entry. The stored user, timeline id and text become
 * form parameters for the commentTimeLine path, and the reply body is parsed into a
 * CommentResponse for the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.comment;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.comment.CommentResponse;

/**
 * 动态评论请求
 */
public class CommentRequest extends ApiRequest<CommentResponse> {

	private long userId;
	private long dynamicId;
	private String content;

	public CommentRequest(long userId, long dynamicId, String content) {
		this.userId = userId;
		this.dynamicId = dynamicId;
		this.content = content;
	}

	@Override
	protected RequestParams getRequestParams() {

		RequestParams params = new RequestParams();

		params.put("user.id", userId);
		// dynamicId is sent as "timeLine.id", so the caller passes the id of the timeline entry
		// being commented on.
		params.put("timeLine.id", dynamicId);
		params.put("comments.content", content);

		return params;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/comment/commentTimeLine";
	}

	@Override
	protected void onResponseReceived(int statusCode, String result)
			throws Exception {
		CommentResponse response = new CommentResponse(result);
		responseHandler.handleResponse(response);
	}
}
