/*
 * Loads the posts under one topic, page by page, for a user at a given position. It sends the user
 * and topic ids, the paging values and the coordinates to the getTrendInfo path, then parses the
 * reply as a DynamicNewsResponse whose trend and timeline lists go to the response handler.
 */
package com.brirenia.itennis.api.request.topic;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.DynamicNewsResponse;

/**
 * 话题详情获取
 * 
 */

public class TopicDetailsRequest extends ApiRequest<DynamicNewsResponse> {
	private long userId, trendId;
	private int pageNo, pageSize;
	private String latitude, longitude;

	public TopicDetailsRequest(long userId, long trendId, int pageNo,
			int pageSize, String latitude, String longitude) {
		this.userId = userId;
		this.trendId = trendId;
		this.pageNo = pageNo;
		this.pageSize = pageSize;

		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/trend/getTrendInfo";
	}

	@Override
	protected RequestParams getRequestParams() {

		RequestParams params = new RequestParams();

		// Ids are sent as decimal text, so a trendId of 57 becomes "57", while the page values
		// below go in as ints.
		params.put("user.id", userId + "");
		params.put("trend.id", trendId + "");

		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);

		// Because each value is joined to an empty string, a null longitude or latitude is sent as
		// the text "null" rather than being left out.
		params.put("longitude", longitude + "");
		params.put("latitude", latitude + "");

		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String result)
			throws Exception {

		DynamicNewsResponse response = new DynamicNewsResponse(result);
		responseHandler.handleResponse(response);

	}

}
