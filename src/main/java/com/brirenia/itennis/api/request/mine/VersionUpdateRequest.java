/*
 * Asks the getVersion path for version information, sending one integer type that the caller
 * chooses. The reply string is wrapped in a VersionUpdateResponse and passed to the inherited
 * responseHandler. Unlike the user requests in this package, this request sends no user id.
 */
package com.brirenia.itennis.api.request.mine;

import com.loopj.android.http.RequestParams;
import com.brirenia.itennis.api.request.ApiRequest;
import com.brirenia.itennis.api.response.mine.VersionUpdateResponse;

public class VersionUpdateRequest extends ApiRequest<VersionUpdateResponse>{
private int type;

	public VersionUpdateRequest(int type){
		this.type=type;
	}
	@Override
	protected String getServiceComponent() {
		return "/wangqiu/front/version/getVersion";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("type", type);
		return requestParams;
	}

	@Override
	protected void onResponseReceived(int statusCode, String responseString) throws Exception {
		VersionUpdateResponse versionUpdateResponse = new VersionUpdateResponse(responseString);
		responseHandler.handleResponse(versionUpdateResponse);
		
	}

}
