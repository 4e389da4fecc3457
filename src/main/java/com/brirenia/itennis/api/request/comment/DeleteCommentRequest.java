/*
 * Deletes either a top-level comment or a reply through one endpoint. The type flag sets the
 * "deleteCommentType" value and also picks which id key carries commentId. The body is parsed into
 * a DeleteCommentResponse for the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.comment;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.comment.DeleteCommentResponse;

public class DeleteCommentRequest extends ApiRequest<DeleteCommentResponse> {

	/**
	 * These type codes are sent unchanged in "deleteCommentType": 0 for a reply, 1 for a comment.
	 */
	public static final int DELETE_REPLY = 0;
	public static final int DELETE_COMMENT = DELETE_REPLY + 1;
	private long userId;
	private long commentId;
	private int type;

	public DeleteCommentRequest(long userId, long commentId, int type) {
		this.userId = userId;
		this.commentId = commentId;
		this.type = type;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();

		params.put("user.id", userId);
		params.put("deleteCommentType", type);

		// Only DELETE_COMMENT selects "comments.id". Any other value, such as 0 or an out-of-range
		// 5, falls to "replyComments.id" while that raw value is still sent as the type.
		if (type == DELETE_COMMENT) {
			params.put("comments.id", commentId);
		} else {
			params.put("replyComments.id", commentId);
		}

		return params;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/comment/deleteTimeLineComment";
	}

	@Override
	protected void onResponseReceived(int statusCode, String result)
			throws Exception {

		DeleteCommentResponse response = new DeleteCommentResponse(result);

		responseHandler.handleResponse(response);
	}
}
