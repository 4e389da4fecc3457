/*
 * Fetches a page of comments on an official event for a given user. The stored values become form
 * fields, and the reply becomes an OfficialCommentResponse passed to the inherited
 * responseHandler.
 */
package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.OfficialCommentResponse;

/**
 * 沙龙评论请求
 * 
 * 
 */
public class OfficialCommentRequest extends ApiRequest<OfficialCommentResponse> {
	/** 用户id */
	private long userId;
	/** id */
	private String tennisId;
	/** 每页记录数 */
	private int pageSize;
	/** 页数 */
	private int pageNo;

	/**
	 * 沙龙评论请求构造方法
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
	public OfficialCommentRequest(long userId, String tennisId, int pageSize,
			int pageNo) {
		// Unlike OfficialAllParamsRequest, this constructor takes pageSize before pageNo. Both are
		// int, so swapped arguments still compile: (5, "7", 10, 1) means 10 records per page, page
		// 1.
		this.userId = userId;
		this.tennisId = tennisId;
		this.pageSize = pageSize;
		this.pageNo = pageNo;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/comment/getOfficialComments";
	}

	/**
	 * The id field named tennisId holds an official event id and goes out as "official.id".
	 */
	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("user.id", userId);
		params.put("official.id", tennisId);
		params.put("pageSize", pageSize);
		params.put("pageNo", pageNo);
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String response)
			throws Exception {
		OfficialCommentResponse res = new OfficialCommentResponse(response);
		responseHandler.handleResponse(res);

	}

}
