/*
 * Fetches one page of the MyFriends path for a user, sending the id as text with the page number
 * and size, and hands the reply, parsed as a MyFirendListResponse, to the inherited handler.
 */
package com.brirenia.itennis.api.request.myfriend;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.myfriend.MyFirendListResponse;

public class MyFirendListRequest extends ApiRequest<MyFirendListResponse>{
	private String  userId;
	private int pageNo;
	private int pageSize;
	
	public MyFirendListRequest(String  userId,int pageNo,int pageSize) {
		super();
		this.userId=userId;
		this.pageNo=pageNo;
		this.pageSize=pageSize;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/MyFriends";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("user.id", userId);
		// Paging values go through as given; nothing in this class checks that pageNo or pageSize
		// is positive.
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		return params;
	}

	@Override
	protected void onResponseReceived(int httpStatusCode, String responseContent)
			throws Exception {
		MyFirendListResponse response = new MyFirendListResponse(responseContent);
		responseHandler.handleResponse(response);
	}

}
