/*
 * Loads the details of one timeline post. The user id, post id and the caller's coordinates are
 * stored at construction, then sent with the saved language to the getTimeLineInfo path. The body
 * is wrapped in a DynamicDetailsResponse for the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.mydynamic;

import ab.util.AbSharedUtil;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mydynamic.DynamicDetailsResponse;

/**
 * 动态详情
 * 
 */
public class DynamicDetailsRequest extends ApiRequest<DynamicDetailsResponse> {

	private long userId;
	private long timeLineId;
	private String longitude;
	private String latitude;

	/**
	 * This constructor takes longitude before latitude, the reverse of the follow and release list
	 * requests in this package, so check argument order when calling it.
	 */
	public DynamicDetailsRequest(long userId, long timeLineId,
			String longitude, String latitude) {
		this.userId = userId;
		this.timeLineId = timeLineId;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/timeline/getTimeLineInfo";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();

		params.put("user.id", userId);
		params.put("timeLine.id", timeLineId);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("language", AbSharedUtil.getString(context, "language"));
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String responseBody)
			throws Exception {
		DynamicDetailsResponse response = new DynamicDetailsResponse(
				responseBody);
		responseHandler.handleResponse(response);

	}

}
