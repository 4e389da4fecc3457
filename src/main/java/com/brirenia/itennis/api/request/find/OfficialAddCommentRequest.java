/*
 * Builds the request that posts a user's comment on an official event (沙龙). The constructor stores
 * the three values and getRequestParams turns them into form fields. onResponseReceived parses the
 * reply into an OfficialAddCommentResponse and hands it to the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.OfficialAddCommentResponse;

/**
 * 沙龙添加评论请求
 * 
 * 
 */
public class OfficialAddCommentRequest extends
		ApiRequest<OfficialAddCommentResponse> {
	/** 用户id */
	private long userId;
	/** id */
	private String tennisId;
	/** 评论内容 */
	private String content;

	/**
	 * 沙龙添加评论请求构造方法
	 * 
	 * @param userId
	 *            用户id
	 * @param tennisId
	 *            活动id
	 * @param content
	 *            评论内容
	 */
	public OfficialAddCommentRequest(long userId, String tennisId,
			String content) {
		this.userId = userId;
		this.tennisId = tennisId;
		this.content = content;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/comment/commentForOfficial";
	}

	/**
	 * The id held in tennisId is sent under the key "official.id" and the text under
	 * "comments.content". The keys set here, not the field names, are what the request carries.
	 */
	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("user.id", userId);
		params.put("official.id", tennisId);
		params.put("comments.content", content);
		return params;
	}

	/**
	 * If building the response throws, the exception leaves this method and handleResponse is not
	 * reached.
	 */
	@Override
	protected void onResponseReceived(int statusCode, String response)
			throws Exception {
		OfficialAddCommentResponse res = new OfficialAddCommentResponse(response);
		responseHandler.handleResponse(res);

	}

}
