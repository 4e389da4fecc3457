/*
 * Requests one page of the users who joined an official event. The id and paging values become
 * form fields, and the reply is parsed into an OfficialAllParamsResponse and passed to the
 * inherited responseHandler.
 */
package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.OfficialAllParamsResponse;

/**
 * 沙龙所有参加参数请求
 * 
 * 
 */
public class OfficialAllParamsRequest extends
		ApiRequest<OfficialAllParamsResponse> {
	/** 网球id */
	private String tennisId;
	/** 页数 */
	private int pageNo;
	/** 每页记录数 */
	private int pageSize;

	/**
	 * 沙龙所有参加请求构造方法
	 * 
	 * @param tennisId
	 *            沙龙id
	 * @param pageNo
	 *            页数
	 * @param pageSize
	 *            每页记录数
	 */
	public OfficialAllParamsRequest(String tennisId, int pageNo, int pageSize) {
		this.tennisId = tennisId;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	/**
	 * The constructor order is (id, pageNo, pageSize), so ("7", 2, 20) sends official.id=7,
	 * pageNo=2 and pageSize=20. No range check is made on the paging values.
	 */
	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("official.id", tennisId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		return params;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/official/getOfficialAllUser";
	}

	@Override
	protected void onResponseReceived(int statusCode, String response)
			throws Exception {
		OfficialAllParamsResponse res = new OfficialAllParamsResponse(response);
		responseHandler.handleResponse(res);
	}

}
