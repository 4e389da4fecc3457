/* Stand-in for the WeChat SDK's WXAPIFactory (WeChat pay is not reachable here): a billing stand-in that answers unpaid unless a test sets it to paid. */
package com.tencent.mm.sdk.openapi;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Makes IWXAPI objects. A PayReq sent through them is answered by opening the app's
 * wxapi.WXPayEntryActivity with a result that handleIntent reads: paid when a test has called
 * setPaidForTest(true), else left without paying (errCode -2).
 */
public final class WXAPIFactory {

	/** Extras of an intent carrying a WeChat answer, read by IWXAPI.handleIntent. */
	static final String EXTRA_RESP_TYPE = "wxapi_resp_type";
	static final String EXTRA_RESP_ERR_CODE = "wxapi_resp_err_code";

	private static final List<BaseReq> SENT = new ArrayList<BaseReq>();
	private static boolean paid;

	private WXAPIFactory() {
	}

	/** The WeChat connection of context's app; appId may be given later to registerApp. */
	public static IWXAPI createWXAPI(Context context, String appId) {
		// The SDK's object hands requests to the installed WeChat app. This one never contacts
		// WeChat and answers pay requests itself.
		return new WXApiStandIn(context, appId);
	}

	/** Test hook: whether pay requests are answered as paid (false: unpaid, the default). */
	public static synchronized void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
	}

	/** Test hook: the requests sent so far, oldest first. */
	public static synchronized List<BaseReq> getSentRequestsForTest() {
		return new ArrayList<BaseReq>(SENT);
	}

	/** Test hook: back to unpaid, and the recorded requests forgotten. */
	public static synchronized void resetForTest() {
		paid = false;
		SENT.clear();
	}

	/** An intent carrying the result of a payment, errCode 0 done, -1 failed, -2 cancelled. */
	static Intent payResultIntent(int errCode) {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_RESP_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX);
		intent.putExtra(EXTRA_RESP_ERR_CODE, errCode);
		return intent;
	}

	/** Records req and tells whether it is answered as paid. */
	static synchronized boolean record(BaseReq req) {
		SENT.add(req);
		return paid;
	}
}
