/* Stand-in for the WeChat SDK's IWXAPI (WeChat pay is not reachable here): only the members this app uses. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The app's connection to WeChat, made by WXAPIFactory.createWXAPI.
 */
public interface IWXAPI {

	/** Registers the app under appId; requests are sent only after this. */
	boolean registerApp(String appId);

	/** Sends req to WeChat; false if it was not sent. */
	boolean sendReq(BaseReq req);

	/** Passes a WeChat answer carried by intent to handler; false if intent carries none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
