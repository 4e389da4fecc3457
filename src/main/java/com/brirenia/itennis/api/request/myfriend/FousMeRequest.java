/*
 * Asks the MyFans path for one page of entries for a user, sending the id with the page number and
 * size, and wraps the reply in a FousMeResponse for the inherited handler.
 */
package com.brirenia.itennis.api.request.myfriend;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.myfriend.FousMeResponse;

public class FousMeRequest extends ApiRequest<FousMeResponse>{
	/**
	 * The user id is held as a String, unlike the long ids of the add and delete requests, so
	 * callers pass it as text.
	 */
	private String  userId;
	private int pageNo;
	private int pageSize;
	
	public FousMeRequest(String  userId,int pageNo,int pageSize) {
		super();
		this.userId=userId;
		this.pageNo=pageNo;
		this.pageSize=pageSize;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/MyFans";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("user.id", userId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		return params;
	}

	@Override
	protected void onResponseReceived(int httpStatusCode, String responseContent)
			throws Exception {
		FousMeResponse response = new FousMeResponse(responseContent);
		responseHandler.handleResponse(response);
	}

}
