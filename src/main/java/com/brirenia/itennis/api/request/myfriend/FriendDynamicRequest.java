/*
 * Requests one page of the showFriendsTimeLine path for a user, adding a position and the stored
 * language setting, and passes the reply, parsed as a MyReleaseDynamicResponse, to the inherited
 * handler.
 */
package com.brirenia.itennis.api.request.myfriend;

import ab.util.AbSharedUtil;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mydynamic.MyReleaseDynamicResponse;

public class FriendDynamicRequest extends ApiRequest<MyReleaseDynamicResponse>{
	private String  userId;
	private int pageNo;
	private int pageSize;
	private double longitude;
	private double latitude;
	
	/**
	 * Arguments come in the order user id, page number, page size, longitude, latitude, with
	 * longitude before latitude.
	 */
	public FriendDynamicRequest(String  userId,int pageNo,int pageSize,double longitude,double latitude) {
		super();
		this.userId=userId;
		this.pageNo=pageNo;
		this.pageSize=pageSize;
		this.longitude=longitude;
		this.latitude=latitude;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/timeline/showFriendsTimeLine";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("user.id", userId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		// The language is read each time the params are built, not in the constructor, from the
		// string saved under the key language through AbSharedUtil with the inherited context.
		params.put("language", AbSharedUtil.getString(context,"language"));
		return params;
	}

	@Override
	protected void onResponseReceived(int httpStatusCode, String responseContent)
			throws Exception {
		MyReleaseDynamicResponse response = new MyReleaseDynamicResponse(responseContent);
		responseHandler.handleResponse(response);
	}

}
