/*
 * Sends a phone number to the sendMsg endpoint. The number is stored at construction and sent as
 * the phoneNumber parameter, and the reply is parsed into a SendCodeResponse and handed to the
 * inherited responseHandler.
 */
package com.brirenia.itennis.api.request.login;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.login.SendCodeResponse;

public class SendCodeRequest extends ApiRequest<SendCodeResponse> {

	private String phoneNumber;

	public SendCodeRequest(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/sendMsg/sendMsg";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		// The number is not checked for format or emptiness here; whatever string the caller
		// passed is put as is.
		params.put("phoneNumber", phoneNumber);
		return params;
	}

	@Override
	protected void onResponseReceived(int statusCode, String result)
			throws Exception {
		final SendCodeResponse response = new SendCodeResponse(result);
		responseHandler.handleResponse(response);
	}

}
