/*
 * Signs a user up for an official event and records the order details. The constructor stores
 * eight values, and getRequestParams maps them onto user, official and orders form fields. The
 * reply is parsed into an OfficialSignResponse for the inherited responseHandler.
 */
package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.OfficialSignResponse;

/**
 * 沙龙报名活动请求
 * 
 * 
 */
public class OfficialSignRequest extends ApiRequest<OfficialSignResponse> {
	/**
	 * The fields keep the values exactly as passed in. The companion count and the fee stay
	 * strings and are not parsed or checked here.
	 */
	private long userid;
	private String officailId;
	private String username;
	private String mobile;
	private String email;
	private String fellowNum;
	private String remark;
	private String fee;

	/**
	 * 沙龙报名活动请求构造方法
	 * 
	 * @param userid
	 *            用户id
	 * @param officailId
	 *            活动id
	 * @param username
	 *            姓名
	 * @param mobile
	 *            手机号
	 * @param email
	 *            邮箱
	 * @param fellowNum
	 *            同伴数
	 * @param remark
	 *            备注
	 * @param fee
	 *            订单的钱数
	 * 
	 */
	public OfficialSignRequest(long userid, String officailId, String username,
			String mobile, String email, String fellowNum, String remark,
			String fee) {
		this.userid = userid;
		this.officailId = officailId;
		this.username = username;
		this.mobile = mobile;
		this.email = email;
		this.fellowNum = fellowNum;
		this.remark = remark;
		this.fee = fee;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/official/joinOfficial";
	}

	/**
	 * The fee goes out under the key "orders.payAmout" and the companion count under
	 * "orders.fellowNum". Editing these key strings changes what is sent, whatever the field names
	 * say.
	 */
	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("user.id", userid);
		params.put("official.id", officailId);
		params.put("orders.name", username);
		params.put("orders.mobile", mobile);
		params.put("orders.email", email);
		params.put("orders.fellowNum", fellowNum);
		params.put("orders.remark", remark);
		params.put("orders.payAmout", fee);
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String response)
			throws Exception {
		OfficialSignResponse res = new OfficialSignResponse(response);
		responseHandler.handleResponse(res);

	}

}
