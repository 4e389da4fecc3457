/*
 * Builds the call that replies to a timeline comment. The constructor captures the replying user,
 * the user being replied to, the parent comment and the text. getRequestParams turns these into
 * form keys, and getServiceComponent names the replyCommentTimeLine path. onResponseReceived wraps
 * the raw body in a CommentReplyResponse and hands it to the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.comment;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.comment.CommentReplyResponse;

public class CommentReplyRequest extends ApiRequest<CommentReplyResponse> {

	private long userId;
	private long replyUserId;
	private long commentId;
	private String content;

	public CommentReplyRequest(long userId, long replyUserId, long commentId,
			String content) {
		this.userId = userId;
		this.replyUserId = replyUserId;
		this.commentId = commentId;
		this.content = content;
	}

	@Override
	protected RequestParams getRequestParams() {

		RequestParams params = new RequestParams();
		// The replier goes under the dotted key "user.id" and the target user under the flat key
		// "replyUserId"; these key spellings are what is sent, so renaming one changes the
		// request.
		params.put("user.id", userId);
		params.put("replyUserId", replyUserId);
		params.put("comments.id", commentId);
		params.put("replyComments.content", content);

		return params;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/comment/replyCommentTimeLine";
	}

	@Override
	protected void onResponseReceived(int statusCode, String result)
			throws Exception {

		// statusCode is not inspected here, so every body that reaches this method is parsed the
		// same way.
		CommentReplyResponse response = new CommentReplyResponse(result);

		responseHandler.handleResponse(response);

	}

}
