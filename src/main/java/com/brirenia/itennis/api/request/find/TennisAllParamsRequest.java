/*
 * Requests one page of participants of an amateur activity. The id and paging values become form
 * fields, and the reply is parsed into a TennisAllParamsResponse for the inherited
 * responseHandler.
 */
package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.TennisAllParamsResponse;

/**
 * 活动所有参加参数请求
 * 
 * 
 */
public class TennisAllParamsRequest extends
		ApiRequest<TennisAllParamsResponse> {
	/** 网球id */
	private String tennisId;
	/** 页数 */
	private int pageNo;
	/** 每页记录数 */
	private int pageSize;

	/**
	 * 活动所有参加请求构造方法
	 * 
	 * @param tennisId
	 *            网球id
	 * @param pageNo
	 *            页数
	 * @param pageSize
	 *            每页记录数
	 */
	public TennisAllParamsRequest(String tennisId, int pageNo, int pageSize) {
		this.tennisId = tennisId;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	/**
	 * The constructor order is (id, pageNo, pageSize), so ("4", 1, 30) sends amateur.id=4,
	 * pageNo=1 and pageSize=30. The paging values are not range-checked.
	 */
	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("amateur.id", tennisId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		return params;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/queryListCount";
	}

	@Override
	protected void onResponseReceived(int statusCode, String response)
			throws Exception {
		TennisAllParamsResponse res = new TennisAllParamsResponse(response);
		responseHandler.handleResponse(res);
	}

}
