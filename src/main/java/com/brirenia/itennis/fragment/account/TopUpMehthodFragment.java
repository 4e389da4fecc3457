/*
 * Lets the user pay for an order, passed in the hosting activity's intent, with Alipay or WeChat
 * Pay, and then reports the payment to the app's server. Both paths end in doLocalPay: Alipay
 * through the Fiap callback, WeChat through a broadcast that MyReceiver handles. The WeChat path
 * runs in order: wechatPay creates the request objects, GetPrepayIdTask fetches a prepay id off
 * the UI thread, genPayReq signs the request, and only then is it sent. payType, currOrder and
 * currUser are shared by every step and decide what the server is told.
 */
package com.brirenia.itennis.fragment.account;

import ab.util.AbDialogUtil;
import ab.util.AbMathUtil;
import ab.util.AbToastUtil;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.join.alipayjoin.Fiap;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.account.TopUpSuccessActivity;
import com.brirenia.itennis.api.request.account.TopupRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.account.TopupResponse;
import com.brirenia.itennis.bean.Order;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;
import com.brirenia.itennis.fragment.BaseFragment;
import com.brirenia.itennis.wxapi.MD5;
import com.brirenia.itennis.wxapi.Util;
import com.brirenia.itennis.wxapi.wechatUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TopUpMehthodFragment extends BaseFragment {

	@ViewInject(R.id.id_frag_topup_zfb_rb)
	private RadioButton cbZfb;
	@ViewInject(R.id.id_frag_topup_wx)
	private RadioButton cbWX;

	/**
	 * Either "pay_alipay" or "pay_wechat"; it picks the provider on confirm and is sent to the
	 * server as the pay type.
	 */
	private String payType = "pay_alipay";

	/**
	 * Index 0 is the Alipay button and index 1 the WeChat button, matching the numbers passed to
	 * setViews.
	 */
	private RadioButton[] rbs;
	private Fiap fiap;

	private PayReq req;

	/**
	 * Collects debug text during one WeChat attempt; wechatPay creates it before the task appends
	 * to it.
	 */
	private StringBuffer wechatSb;
	private IWXAPI msgApi;

	private MyReceiver receiver;
	private Map<String, String> resultunifiedorder;
	private User currUser;
	private Order currOrder;
	private Dialog dialog;
	/**
	 * Counts error callbacks from doLocalPay's request over the life of this fragment.
	 */
	private int flag;
	
	@Override
	protected View initView(LayoutInflater inflater) {
		// The order may be null, which the confirm handler checks before paying.
		currOrder = (Order) this.getActivity().getIntent()
				.getSerializableExtra("data");
		currUser = UserDao.getInstance(context).getUser();
		View v = inflater.inflate(R.layout.frag_topup_method_layout, null);
		ViewUtils.inject(this, v);
		setContentShown(true);
		return v;
	}

	@Override
	protected void initData() {
		rbs = new RadioButton[] { cbZfb, cbWX };
		setViews(0);
		setActionBarDefault(getResources().getString(R.string.Top_up_title),new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		}, null, null);
	}

	@OnClick({ R.id.id_frag_topup_zfb_linear, R.id.id_frag_topup_wx_linear,
			R.id.id_frag_topupconfirm_btn })
	public void mClick(View v) {
		if (v.getId() == R.id.id_frag_topup_zfb_linear) {
			setViews(0);
			payType = "pay_alipay";
		} else if (v.getId() == R.id.id_frag_topup_wx_linear) {
			setViews(1);
			payType = "pay_wechat";
		} else if (v.getId() == R.id.id_frag_topupconfirm_btn) {
			if ("pay_alipay".equals(payType)) {
				// A missing order or an amount of exactly 0.0 shows a toast instead of paying.
				if (currOrder!=null&&currOrder.getAmount()!=0.0) {
					alipay();
				}else{
					AbToastUtil.showCustomerToast(context, getResources().getString(R.string.pay_normal));
				}
			} else if ("pay_wechat".equals(payType)) {
				if (currOrder!=null&&currOrder.getAmount()!=0.0) {
					wechatPay();					
				}else{
					AbToastUtil.showCustomerToast(context, getResources().getString(R.string.pay_normal));
				}
			}
		}
	}

	private void alipay() {
		fiap = new Fiap(getActivity());
		fiap.setPrice(AbMathUtil.round(currOrder.getAmount(), 2).toString());
		fiap.setSubject("充值");
		fiap.alipay(currOrder.getOrderNo());
		// onPay is moved to the UI thread because doLocalPay shows a dialog.
		fiap.setCallBack(new Fiap.FiapCallBack() {

			@Override
			public void onPay() {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						doLocalPay();
					}
				});
			}
		});
	}

	private void wechatPay() {
		// Registered once per fragment and removed in onDestroy; the permission argument means
		// only broadcasters holding that permission reach it.
		if (receiver == null) {
			receiver = new MyReceiver();
			getActivity().registerReceiver(receiver, new IntentFilter("com.wechat.pay"), "com.brirenia.itennis.permission.PAY_RESULT", null);
		}
		msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
		req = new PayReq();
		wechatSb = new StringBuffer();

		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		GetPrepayIdTask getPrepayId = new GetPrepayIdTask(currOrder.getOrderNo());
		getPrepayId.execute();
	}

	private void doLocalPay() {
		dialog = createLoadingDialog(context, getResources().getString(R.string.paying));
		dialog.setCancelable(false);
		dialog.show();
		// Tells the server the order was paid, with the user id, order number and the provider in
		// payType.
		TopupRequest request = new TopupRequest(currUser.getId(), currOrder.getOrderNo(), payType);
		request.start(context, new APIResponseHandler<TopupResponse>() {

			@Override
			public void handleResponse(TopupResponse response) {
				// The callback can arrive after the fragment is detached; with no activity,
				// nothing is shown.
				if(getActivity()!=null){
					if (dialog!=null&&dialog.isShowing()) {
						dialog.dismiss();
					}
					if (response.getStatus() == 200) {
						Intent intent = new Intent(context,TopUpSuccessActivity.class);
						intent.putExtra("data", currOrder);
						startActivity(intent);
						getActivity().finish();
					}else{
						AbDialogUtil.showRefreshDialog(context, 0, getResources().getString(R.string.pay_failed));
					}
				}
			}

			@Override
			public void handleError(String errorCode, String errorMessage) {
				if(getActivity()!=null){
					if (dialog!=null&&dialog.isShowing()) {
						dialog.dismiss();
					}
					// retry once before reporting the failure
					flag++;
					// Example: the first error raises flag to 1 and calls doLocalPay again; a
					// second error raises it to 2 and shows the failure dialog.
					if (flag>=2) {
						AbDialogUtil.showRefreshDialog(context, 0, getResources().getString(R.string.pay_failed));
					}else{
						doLocalPay();
					}
				}
			}
		});
	}

	private void genPayReq() {

		req.appId = "YOUR_WECHAT_APP_ID";
		req.partnerId = "YOUR_WECHAT_MCH_ID";
		req.prepayId = resultunifiedorder.get("prepay_id");
		req.packageValue = "Sign=WXPay";
		req.nonceStr = wechatUtil.genNonceStr();
		// Seconds, not milliseconds: 12345678 ms becomes "12345".
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

		// The names are added in ascending alphabetical order and genAppSign joins them in list
		// order, so reordering these lines changes the signature.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		req.sign = genAppSign(signParams);

		wechatSb.append("sign\n" + req.sign + "\n\n");

		Log.e("orion", signParams.toString());

	}

	// Upper-case MD5 of "name=value&...&key=<api key>"
	private String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		// Example: appid=A and noncestr=N give "appid=A&noncestr=N&key=..." before hashing; each
		// pair ends with '&', so the key part needs no separator.
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WECHAT_API_KEY");

		wechatSb.append("sign str\n" + sb.toString() + "\n\n");
		String appSign = MD5.getMessageDigest(sb.toString().getBytes())
				.toUpperCase();
		Log.e("orion", appSign);
		return appSign;
	}
	
	
	/**
	 * result 1 reports the payment to the server, result 0 or a missing extra shows a failure
	 * toast, and any other value is ignored.
	 */
	private class MyReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, final Intent intent) {
			if (getActivity()!=null) {
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						int result = intent.getIntExtra("result", 0);
						System.out.println("result qiabao------------------->" + result);
						if (result==1) {
							doLocalPay();
						}else if (result==0){
							AbToastUtil.showToast(getActivity(), getResources().getString(R.string.payfailed));						
						}				
					}
				});
			}
		}
		
	}
	
	private class GetPrepayIdTask extends
			AsyncTask<Void, Void, Map<String, String>> {

		private ProgressDialog dialog;
		private String orderNo;

		public GetPrepayIdTask(String orderNo) {
			this.orderNo = orderNo;
		}
		
		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(context, "", getResources().getString(R.string.order_geberate));
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			if (dialog != null) {
				dialog.dismiss();
			}
			wechatSb.append("prepay_id\n" + result.get("prepay_id") + "\n\n");

			// Must be stored before genPayReq, which reads prepay_id from this field.
			resultunifiedorder = result;
			genPayReq();

			msgApi.registerApp("YOUR_WECHAT_APP_ID");
			// req is signed at this point; its result later comes back through MyReceiver.
			msgApi.sendReq(req);
			
		}

		@Override
		protected Map<String, String> doInBackground(Void... params) {

			String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
			String entity = wechatUtil.genProductArgs(orderNo, "", AbMathUtil.round(currOrder.getAmount(), 2).doubleValue());
		

			Log.e("orion", entity);

			// The network call runs here because doInBackground is off the UI thread.
			byte[] buf = Util.httpPost(url, entity);
			

			String content = new String(buf);

			Log.e("orion", content);

			// onPostExecute looks up prepay_id in this name-to-value map.
			Map<String, String> xml = wechatUtil.decodeXml(content);

			
			return xml;
		}
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters only when wechatPay registered a receiver, and clears the field so it is not
		// unregistered twice.
		if (receiver!=null) {
			getActivity().unregisterReceiver(receiver);			
			receiver = null;
		}
	}

	/**
	 * Checks button i and unchecks the rest; e.g. setViews(1) unchecks cbZfb and checks cbWX. Does
	 * nothing before initData builds rbs.
	 */
	private void setViews(int i) {
		if (rbs != null && rbs.length > 0) {
			for (int j = 0; j < rbs.length; j++) {
				if (j == i) {
					rbs[j].setChecked(true);
				} else {
					rbs[j].setChecked(false);
				}
			}
		}
	}
}
