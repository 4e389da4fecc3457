/*
 * Posts a user's comment on an amateur activity. The constructor stores the values and
 * getRequestParams sends them under user, amateur and comments keys. The reply becomes a
 * TennisAddCommentResponse for the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.TennisAddCommentResponse;

/**
 * 活动添加评论请求
 * 
 * 
 */
public class TennisAddCommentRequest extends
		ApiRequest<TennisAddCommentResponse> {
	/** 用户id */
	private long userId;
	/** 活动id */
	private String tennisId;
	/** 评论内容 */
	private String content;

	/**
	 * 活动添加评论请求构造方法
	 * 
	 * @param userId
	 *            用户id
	 * @param tennisId
	 *            活动id
	 * @param content
	 *            评论内容
	 */
	public TennisAddCommentRequest(long userId, String tennisId, String content) {
		this.userId = userId;
		this.tennisId = tennisId;
		this.content = content;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/comment/commentForAmatrue";
	}

	/**
	 * Mirrors OfficialAddCommentRequest, except that the id goes under "amateur.id" and the path
	 * differs. Keeping the two in step needs edits in both classes.
	 */
	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("user.id", userId);
		params.put("amateur.id", tennisId);
		params.put("comments.content", content);
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String response)
			throws Exception {
		TennisAddCommentResponse res = new TennisAddCommentResponse(
				response);
		responseHandler.handleResponse(res);

	}

}
