/*
 * Looks up amateur players through the GetStateAmateur path. It filters by city, district, day,
 * time slot and state, and also sends paging values, coordinates and language. The body goes into
 * a GetTennisResponse for the inherited responseHandler. Several field names differ from their
 * wire keys, so keep the fields and keys in step when editing.
 */
package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.GetTennisResponse;

public class GetTennisRequest extends ApiRequest<GetTennisResponse> {
	private String cityName;
	private String district;
	private String datetype;
	private String timetype;
	private String statetype;
	private int pageSize;
	private int pageNo;
	private String longitude;// 经度
	private String latitude;// 纬度
	private String language;

	/**
	 * 获取选球友
	 * 
	 * @param cityName
	 *            城市
	 * @param district
	 *            区
	 * @param datetype
	 *            日期
	 * @param timetype
	 *            时间
	 * @param statetype
	 *            状态
	 * @param pageSize
	 *            每页条数
	 * @param pageNo
	 *            页码
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 */
	public GetTennisRequest(String cityName, String district, String datetype,
			String timetype, String statetype, int pageSize, int pageNo,
			String longitude, String latitude, String language) {
		this.cityName = cityName;
		this.district = district;
		this.datetype = datetype;
		this.timetype = timetype;
		this.statetype = statetype;
		// pageSize comes before pageNo in the constructor, the reverse of HotPlaceRequest, so
		// (..., 20, 1, ...) asks for page 1 with 20 rows per page.
		this.pageSize = pageSize;
		this.pageNo = pageNo;
		this.longitude = longitude;
		this.latitude = latitude;
		this.language = language;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/GetStateAmateur";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("cityName", cityName);
		// district is sent as "districtName", datetype as "dayOfweek", timetype as "iweek" and
		// statetype as "state"; these key spellings must stay exactly as written.
		params.put("districtName", district);
		params.put("dayOfweek", datetype);
		params.put("iweek", timetype);
		params.put("state", statetype);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("language", language);
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String body)
			throws Exception {
		GetTennisResponse response = new GetTennisResponse(body);
		responseHandler.handleResponse(response);

	}

}
