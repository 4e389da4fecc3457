/* Stand-in for the WeChat SDK's BaseReq (WeChat pay is not reachable here): only the members this app uses. */
package com.tencent.mm.sdk.modelbase;

/**
 * A request sent to WeChat with IWXAPI.sendReq.
 */
public abstract class BaseReq {

	/** One of the ConstantsAPI.COMMAND_* types. */
	public abstract int getType();
}
