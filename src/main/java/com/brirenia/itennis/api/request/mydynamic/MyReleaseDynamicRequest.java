/*
 * Fetches one page of timeline posts from the MyTimeLine path, with the same parameters and
 * argument order as the follow timeline request. The reply, parsed as a DynamicNewsResponse, goes
 * to the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.mydynamic;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.DynamicNewsResponse;

public class MyReleaseDynamicRequest extends ApiRequest<DynamicNewsResponse> {

	private long userId;
	private int pageNo;
	private int pageSize;
	private String longitude;
	private String latitude;
	
	public MyReleaseDynamicRequest(long userId, int pageNo, int pageSize,
			String latitude, String longitude) {
		this.userId = userId;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.longitude = longitude;
		this.latitude = latitude;
	}
	
	@Override
	protected String getServiceComponent() {
		
		
		return "/wangqiu/front/user/MyTimeLine";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		// The coordinates are sent unchanged as the strings given, and no language value is added
		// here.
		params.put("user.id", userId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String responseBody)
			throws Exception {
		DynamicNewsResponse response = new DynamicNewsResponse(responseBody);
		responseHandler.handleResponse(response);
	}

}
