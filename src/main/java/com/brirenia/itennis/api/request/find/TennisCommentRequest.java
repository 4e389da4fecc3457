/*
 * Fetches a page of comments on an amateur activity for a given user. The ids and paging values go
 * as form fields, and the reply is parsed into a TennisCommentResponse for the inherited
 * responseHandler.
 */
package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.TennisCommentResponse;

/**
 * 活动评论请求
 * 
 * 
 */
public class TennisCommentRequest extends ApiRequest<TennisCommentResponse> {
	/** 用户id */
	private long userId;
	/** 活动id */
	private String tennisId;
	/** 每页记录数 */
	private int pageSize;
	/** 页数 */
	private int pageNo;

	/**
	 * 活动评论构造方法
	 * 
	 * @param userId
	 *            用户id
	 * @param tennisId
	 *            活动id
	 * @param pageSize
	 *            每页记录数
	 * @param pageNo
	 *            页数
	 */
	public TennisCommentRequest(long userId, String tennisId, int pageSize,
			int pageNo) {
		// The constructor takes pageSize before pageNo, as OfficialCommentRequest does and
		// PlaceCommentRequest does not. For example, (2, "4", 20, 3) asks for page 3 with 20
		// records per page.
		this.userId = userId;
		this.tennisId = tennisId;
		this.pageSize = pageSize;
		this.pageNo = pageNo;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/comment/getAmateruComments";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("user.id", userId);
		params.put("amateur.id", tennisId);
		params.put("pageSize", pageSize);
		params.put("pageNo", pageNo);
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String response)
			throws Exception {
		TennisCommentResponse res = new TennisCommentResponse(response);
		responseHandler.handleResponse(res);

	}

}
