/* Stand-in for the WeChat SDK's BaseResp (WeChat pay is not reachable here): only the members this app uses. */
package com.tencent.mm.sdk.modelbase;

/**
 * WeChat's answer to a request, given to IWXAPIEventHandler.onResp.
 */
public abstract class BaseResp {

	/** 0 done, -1 failed, -2 cancelled by the user. */
	public int errCode;

	/** One of the ConstantsAPI.COMMAND_* types. */
	public abstract int getType();
}
