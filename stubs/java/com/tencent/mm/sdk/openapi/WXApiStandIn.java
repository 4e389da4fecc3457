/* Stand-in for the WeChat SDK's IWXAPI implementation (WeChat pay is not reachable here): answers pay requests as WXAPIFactory describes. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * IWXAPI of WXAPIFactory.createWXAPI.
 */
class WXApiStandIn implements IWXAPI {

	private final Context context;
	private String appId;
	private boolean registered;

	WXApiStandIn(Context context, String appId) {
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
		this.appId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		if (appId == null || appId.length() == 0) {
			return false;
		}
		if (this.appId != null && !this.appId.equals(appId)) {
			return false;
		}
		this.appId = appId;
		registered = true;
		return true;
	}

	/**
	 * Only pay requests of a registered app are sent. Each is answered as WeChat does: by opening
	 * the app's &lt;package&gt;.wxapi.WXPayEntryActivity with the result for handleIntent (errCode 0
	 * paid, -2 left without paying).
	 */
	@Override
	public boolean sendReq(BaseReq req) {
		// Only PayReq is accepted and its fields go unchecked. The SDK also sends other request
		// types, and checks a request's arguments before sending it.
		if (!registered || !(req instanceof PayReq)) {
			return false;
		}
		boolean paid = WXAPIFactory.record(req);
		Intent intent = WXAPIFactory.payResultIntent(paid ? 0 : -2);
		intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || handler == null || !intent.hasExtra(WXAPIFactory.EXTRA_RESP_TYPE)) {
			return false;
		}
		if (intent.getIntExtra(WXAPIFactory.EXTRA_RESP_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
			return false;
		}
		PayResp resp = new PayResp();
		resp.errCode = intent.getIntExtra(WXAPIFactory.EXTRA_RESP_ERR_CODE, -1);
		handler.onResp(resp);
		return true;
	}
}
