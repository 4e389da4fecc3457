/* Stand-in for the WeChat SDK's IWXAPIEventHandler (WeChat pay is not reachable here): only the members this app uses. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Receives what IWXAPI.handleIntent finds in an intent from WeChat.
 */
public interface IWXAPIEventHandler {

	/** WeChat asks the app for something. */
	void onReq(BaseReq req);

	/** WeChat answers a request of the app. */
	void onResp(BaseResp resp);
}
