/*
 * Fetches a page of comments on a court for a given user. The ids and paging values become form
 * fields, and the reply is parsed into a PlaceCommentResponse for the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.PlaceCommentResponse;

/**
 * 场馆评论
 * 
 * 
 */
public class PlaceCommentRequest extends ApiRequest<PlaceCommentResponse> {
	/** 用户id */
	private long userId;
	/** 场馆id */
	private String courtId;
	/** 页数 */
	private int pageNo;
	/** 每页记录数 */
	private int pageSize;

	/**
	 * 场馆评论请求构造方法
	 * 
	 * @param userId
	 *            用户id
	 * @param courtId
	 *            场馆id
	 * @param pageNo
	 *            页数
	 * @param pageSize
	 *            每页记录数
	 */
	public PlaceCommentRequest(long userId, String courtId, int pageNo,
			int pageSize) {
		// This constructor takes pageNo before pageSize, the reverse of OfficialCommentRequest and
		// TennisCommentRequest. For example, (1, "9", 2, 15) asks for page 2 with 15 records.
		this.userId = userId;
		this.courtId = courtId;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/comment/getCourtComments";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams param = new RequestParams();
		param.put("user.id", userId);
		param.put("court.id", courtId);
		param.put("pageNo", pageNo);
		param.put("pageSize", pageSize);
		return param;
	}

	@Override
	protected void onResponseReceived(int statusCode, String response)
			throws Exception {
		PlaceCommentResponse res = new PlaceCommentResponse(response);
		responseHandler.handleResponse(res);

	}

}
