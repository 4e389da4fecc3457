/*
 * Loads one page of the newest timeline entries from the showNewestTimeLine path. It sends the
 * user id, paging values, coordinates and stored language, and parses the reply into a
 * DynamicNewsResponse for the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.find;

import ab.util.AbSharedUtil;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.DynamicNewsResponse;

public class DynamicNewsRequest extends ApiRequest<DynamicNewsResponse> {
	private long userId;
	private int pageNo, pageSize;
	private String latitude;// 纬度
	private String longitude;// 经度

	/**
	 * The arguments take latitude before longitude, matching the friend and near timeline
	 * requests.
	 */
	public DynamicNewsRequest(long userId, int pageNo, int pageSize,
			String latitude, String longitude) {
		this.userId = userId;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/timeline/showNewestTimeLine";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		// String concatenation sends every value as text, so a null coordinate is sent as "null".
		params.put("user.id", "" + userId);
		params.put("pageNo", "" + pageNo);
		params.put("pageSize", "" + pageSize);
		params.put("longitude", "" + longitude);
		params.put("latitude", "" + latitude);
		params.put("language", AbSharedUtil.getString(context, "language"));
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String result)
			throws Exception {
		DynamicNewsResponse response = new DynamicNewsResponse(result);
		responseHandler.handleResponse(response);
	}

}
