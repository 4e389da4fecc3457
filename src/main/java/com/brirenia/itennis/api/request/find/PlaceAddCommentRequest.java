/*
 * Posts a user's comment on a court together with two scores. The constructor stores them and
 * getRequestParams sends them as court and courtComment form fields. The reply is parsed into a
 * PlaceAddCommentResponse for the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.PlaceAddCommentResponse;

/**
 * 发表评论
 * 
 * 
 */
public class PlaceAddCommentRequest extends
		ApiRequest<PlaceAddCommentResponse> {
	/** 用户id */
	private long userId;
	/** 场馆id */
	private String courtId;
	/** 评论内容 */
	private String content;
	/** 服务分 */
	private int serviceScore;
	/** 设施分 */
	private int facScore;

	/**
	 * 场馆留言构造方法
	 * 
	 * @param userId
	 *            用户id
	 * @param courtId
	 *            场馆id
	 * @param content
	 *            评论内容
	 * @param serviceScore
	 *            服务分
	 * @param facScore
	 *            设施分
	 */
	public PlaceAddCommentRequest(long userId, String courtId, String content,
			int serviceScore, int facScore) {
		this.userId = userId;
		this.courtId = courtId;
		this.content = content;
		this.serviceScore = serviceScore;
		this.facScore = facScore;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/comment/commentForCourt";
	}

	/**
	 * The scores are sent as given, with no range check. facScore maps to the key
	 * "courtComment.facilityScore", so (1, "3", "ok", 4, 5) sends serviceScore=4 and
	 * facilityScore=5.
	 */
	@Override
	protected RequestParams getRequestParams() {
		RequestParams param = new RequestParams();
		param.put("user.id", userId);
		param.put("court.id", courtId);
		param.put("courtComment.content", content);
		param.put("courtComment.serviceScore", serviceScore);
		param.put("courtComment.facilityScore", facScore);
		return param;
	}

	@Override
	protected void onResponseReceived(int statusCode, String response)
			throws Exception {
		PlaceAddCommentResponse res = new PlaceAddCommentResponse(response);
		responseHandler.handleResponse(res);

	}

}
