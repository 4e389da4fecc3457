/*
 * Sends only user.id to the getPrivacy path. It wraps the reply in a SetTipsReponse, a type taken
 * from the fragment package rather than the api response package.
 */
package com.brirenia.itennis.api.request.set;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.fragment.set.SetTipsReponse;

/**
 * 请求隐私设置
 *
 */
public class SetTipsRequest extends ApiRequest<SetTipsReponse>{
	 private long userId;
	 public SetTipsRequest(long userId) {
		this.userId=userId;
	}
	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/user/getPrivacy";
	}
	@Override
    protected RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        params.put("user.id", userId);
        return params;
    }
	@Override
	protected void onResponseReceived(int statusCode, String responseConent)
			throws Exception {
		 // The raw body goes to the SetTipsReponse constructor as is. Any exception it throws
		 // leaves this method, so handleResponse is never called with a partial result.
		 SetTipsReponse setTipsReponse = new SetTipsReponse(responseConent);
	     responseHandler.handleResponse(setTipsReponse);
		
	}

}
