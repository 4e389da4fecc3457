/*
 * Posts one order id, under the field ordersid, to the delete-account-details path and passes the
 * reply, parsed into a DeletedAccountItemResponse, to the handler.
 */
package com.brirenia.itennis.api.request.account;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.account.DeletedAccountItemResponse;

public class DeletedAccountItemRequest extends ApiRequest<DeletedAccountItemResponse> {

	private long ordersid;
	
	
	
	public DeletedAccountItemRequest(long ordersid) {
		super();
		this.ordersid = ordersid;
	}



	@Override
	protected String getServiceComponent() {
		
		return "/wangqiu/front/user/DMyAccountdetails";
	}

	
	   
	/**
	 * Only this one field is sent; no user id goes with this request.
	 */
	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("ordersid", ordersid);
		return params;
	}



	@Override
	protected void onResponseReceived(int code, String responseInfo)
			throws Exception {
		DeletedAccountItemResponse response = new DeletedAccountItemResponse(responseInfo);
		responseHandler.handleResponse(response);
	}
	
	

}
