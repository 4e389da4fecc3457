/*
 * Fetches one page of the user's hidden-user list from getNotCanSeeUserList. It sends the user id
 * together with the page number and page size given at construction, and wraps the reply in a
 * getNotCanSeeUserListResponse.
 */
package com.brirenia.itennis.api.request.set;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.set.getNotCanSeeUserListResponse;

public class getNotCanSeeUserListRequest extends  ApiRequest<getNotCanSeeUserListResponse> {
       private long userId; 
       /**
        * Page number and size are sent unchanged; for example, pageNo 2 with pageSize 20 becomes
        * pageNo=2 and pageSize=20. No range check is made here, so zero or negative values reach
        * the server as given.
        */
       private int pageNo;
       private int pageSize;
	public getNotCanSeeUserListRequest( long userId  ,int pageNo ,int pageSize){
		this.userId = userId;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}
	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/getNotCanSeeUserList";
	}
    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("user.id", userId);
        requestParams.put("pageNo", pageNo);
        requestParams.put("pageSize", pageSize);
        return requestParams;
    }
	@Override
	protected void onResponseReceived(int statusCode, String responseConent)
			throws Exception {
		getNotCanSeeUserListResponse  response = new getNotCanSeeUserListResponse(responseConent);
        responseHandler.handleResponse(response);  
		
	}

}
