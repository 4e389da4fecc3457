/*
 * Builds the request that signs a user up for a tennis entry. The constructor captures the user
 * id, the target id and the contact fields. getRequestParams maps them onto fixed form keys, and
 * onResponseReceived wraps the raw result text in a TennisRegisterResponse and hands it to the
 * inherited responseHandler. The fields are set once and are read again each time the parameters
 * are built.
 */
package com.brirenia.itennis.api.request.find;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.find.TennisRegisterResponse;

public class TennisRegisterRequest extends ApiRequest<TennisRegisterResponse>{
	private long userid;

	private String tennisId, username, mobile, email, fellowNum, remark, fee2;

	public TennisRegisterRequest(long userid, String tennisId,
			String username, String mobile, String email, String fellowNum,
			String remark, String fee2) {
		this.userid = userid;
		this.tennisId = tennisId;
		this.username = username;
		this.mobile = mobile;
		this.email = email;
		this.fellowNum = fellowNum;
		this.remark = remark;
		this.fee2 = fee2;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/addAmatruedetile";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		// The keys are dotted names such as user.id and amateur.id, so tennisId is sent as the id
		// under amateur.
		params.put("user.id", userid);
		params.put("amateur.id", tennisId);
		params.put("username", username);
		params.put("mobile", mobile);
		params.put("email", email);
		params.put("remark", remark);
		params.put("fee2", fee2);
		// Concatenating with an empty string turns a null fellowNum into the text null instead of
		// leaving the key out.
		params.put("fellowNum", fellowNum + "");
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String result)
			throws Exception {
		final TennisRegisterResponse response = new TennisRegisterResponse(
				result);
		responseHandler.handleResponse(response);
	}

}
