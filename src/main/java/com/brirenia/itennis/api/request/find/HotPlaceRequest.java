/*
 * Requests one page of courts from the hotDegreeCourt path and passes the parsed hotPlaceResponse
 * to the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.hotPlaceResponse;

public class HotPlaceRequest extends ApiRequest<hotPlaceResponse> {

	private int pageNo, pageSize;

	/**
	 * 热门球场
	 * 
	 * @param pageNo
	 * @param pageSize
	 */
	public HotPlaceRequest(int pageNo, int pageSize) {
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/court/hotDegreeCourt";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		// Only the two paging values are sent; no user id, location or language goes with them.
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String result)
			throws Exception {
		hotPlaceResponse response = new hotPlaceResponse(result);
		responseHandler.handleResponse(response);
	}

}
