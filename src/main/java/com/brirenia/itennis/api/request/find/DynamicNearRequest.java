/*
 * Loads one page of nearby timeline entries from the showNearTimeLine path. It sends the user id,
 * paging values, coordinates and the stored language, and hands the parsed DynamicNewsResponse to
 * the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.find;

import ab.util.AbSharedUtil;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.DynamicNewsResponse;

public class DynamicNearRequest extends ApiRequest<DynamicNewsResponse> {
	private long userId;
	private int pageNo, pageSize;
	private String latitude;// 纬度
	private String longitude;// 经度

	public DynamicNearRequest(long userId, int pageNo, int pageSize,
			String latitude, String longitude) {
		this.userId = userId;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/timeline/showNearTimeLine";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		// Each value is prefixed with "" so it goes out as a String; a null latitude or longitude
		// therefore becomes the text "null" rather than being left out.
		params.put("user.id", "" + userId);
		params.put("pageNo", "" + pageNo);
		params.put("pageSize", "" + pageSize);
		params.put("longitude", "" + longitude);
		params.put("latitude", "" + latitude);
		// As in the other timeline requests, the language comes from shared preferences at the
		// moment the parameters are built.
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
