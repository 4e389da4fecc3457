/*
 * Fetches one page from the MyCareFans path for a user and parses the reply into a FousMeResponse,
 * the same type FousMeRequest uses, before passing it to the inherited handler.
 */
package com.brirenia.itennis.api.request.myfriend;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.myfriend.FousMeResponse;

//获得我关注人的列表
public class MeFousRequest extends ApiRequest<FousMeResponse>{
	private String  userId;
	private int pageNo;
	private int pageSize;
	
	public MeFousRequest(String  userId,int pageNo,int pageSize) {
		super();
		this.userId=userId;
		this.pageNo=pageNo;
		this.pageSize=pageSize;
	}

	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/MyCareFans";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		// The keys and their order match FousMeRequest exactly; the two requests differ only in
		// their path.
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
