package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mydynamic.DeletedDynamicResponse;

import java.io.File;
import java.io.FileNotFoundException;

/***
 * 发布活动
 * 
 * 
 */
public class ReleaseEventRequest extends
		ApiRequest<DeletedDynamicResponse> {
	/** 用户id */
	private long userId;
	/** 发布活动名称 */
	private String name;
	/** 开始时间 */
	private String startTime;
	/** 结束时间 */
	private String endTime;
	/** 报名截止时间 */
	private String deadline;
	/** 国家名称 */
	private String countryName;
	/** 城市名称 */
	private String cityName;
	/** 区域名称 */
	private String districtName;
	/** 地址 */
	private String address;
	/** 场地 */
	private String court;
	/** 费用 */
	private String fee;
	/** 参加人数 */
	private String attendeeNum;
	/** 货币id */
	private long currency;
	/** 等级 */
	private String level;
	/** 手机号 */
	private String phone;
	/** 活动详情 */
	private String hosting;
	/** 上传图片 */
	private File file;
	/** 经度 */
	private String longitude;
	/** 纬度 */
	private String latitude;

	/**
	 * 发布活动请求构造方法
	 * 
	 * @param userId
	 *            用户id
	 * @param name
	 *            发布活动名称
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param deadline
	 *            报名截止时间
	 * @param countryName
	 *            国家名称
	 * @param cityName
	 *            城市名称
	 * @param districtName
	 *            行政区域名称
	 * 
	 * @param address
	 *            具体地址
	 * @param court
	 *            场地
	 * @param fee
	 *            费用
	 * @param attendeeNum
	 *            参加人数
	 * @param currency
	 *            货币id
	 * @param level
	 *            等级
	 * @param phone
	 *            手机号
	 * @param hosting
	 *            活动详情
	 * @param file
	 *            上传图片
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 */
	public ReleaseEventRequest(long userId, String name, String startTime,
			String endTime, String deadline, String countryName,
			String cityName, String districtName, String address, String court,
			String fee, String attendeeNum, long currency, String level,
			String phone, String hosting, File file, String longitude,
			String latitude) {
		this.userId = userId;
		this.name = name;
		this.startTime = startTime;
		this.endTime = endTime;
		this.deadline = deadline;
		this.countryName = countryName;
		this.cityName = cityName;
		this.districtName = districtName;
		this.address = address;
		this.court = court;
		this.fee = fee;
		this.attendeeNum = attendeeNum;
		this.currency = currency;
		this.level = level;
		this.phone = phone;
		this.hosting = hosting;
		this.file = file;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	@Override
	protected String getServiceComponent() {
		// Posts a new amateur event to addAmatrue. The reply is parsed with
		// DeletedDynamicResponse, so callers get only what that type reads.
		return "/wangqiu/front/user/addAmatrue";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		// Times, fee, attendeeNum, level and coordinates are all Strings, sent exactly as the
		// caller formatted them. No parsing or validation happens here.
		params.put("user.id", userId);
		params.put("name", name);
		params.put("startTime", startTime);
		params.put("endTime", endTime);
		params.put("deadline", deadline);
		// Location goes by name, not id, under country.name, city.cityName and
		// district.districtName.
		params.put("country.name", countryName);
		params.put("city.cityName", cityName);
		params.put("district.districtName", districtName);
		params.put("address", address);
		params.put("court", court);
		params.put("fee", fee);
		params.put("attendeeNum", attendeeNum);
		// Apart from userId, currency is the only numeric field. It is sent under currency.id.
		params.put("currency.id", currency);
		params.put("level", level);
		params.put("phone", phone);
		// hosting goes out under the key details.
		params.put("details", hosting);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		// put(String, File) declares FileNotFoundException. The exception is caught and only
		// printed, so the method still returns every other field.
		try {
			params.put("file", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String response)
			throws Exception {
		// A throw while parsing propagates and skips handleResponse.
		DeletedDynamicResponse res = new DeletedDynamicResponse(
				response);
		responseHandler.handleResponse(res);
	}

}
