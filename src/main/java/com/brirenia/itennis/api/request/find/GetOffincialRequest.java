/*
 * Fetches one page of official listings from the getOfficialForTimeOrPrice path. It sends the user
 * id, paging values, coordinates, three integer showBy flags, the city and the language. The reply
 * becomes a GetOfficialResponse for the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.GetOfficialResponse;

public class GetOffincialRequest extends ApiRequest<GetOfficialResponse> {
	private long userId;
	private int pageNo, pageSize;
	private String longitude;// 经度
	private String latitude;// 纬度
	private int showByTime;
	private int showByPrice;
	private int showByDistance;
	private String cityName;
	private String language;

	/**
	 * Longitude comes before latitude here, the reverse of the timeline requests, and the flags
	 * arrive in the order time, price, distance. The fields are assigned in a different order, but
	 * each value lands in its matching field.
	 */
	public GetOffincialRequest(long userId, int pageNo, int pageSize,
			String longitude, String latitude, int showByTime, int showByPrice,
			int showByDistance, String cityName, String language) {
		this.userId = userId;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.longitude = longitude;
		this.latitude = latitude;
		this.showByDistance = showByDistance;
		this.showByPrice = showByPrice;
		this.showByTime = showByTime;
		this.cityName = cityName;
		this.language = language;

	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/official/getOfficialForTimeOrPrice";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("user.id", userId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		// The showBy values go out exactly as passed, with no range check.
		params.put("showByTime", showByTime);
		params.put("showByPrice", showByPrice);
		params.put("showByDistance", showByDistance);
		params.put("cityName", cityName);
		params.put("language", language);
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String result)
			throws Exception {
		GetOfficialResponse response = new GetOfficialResponse(result);
		responseHandler.handleResponse(response);

	}

}
