/*
 * Lets the user choose how to pay for one order (app account, Alipay or WeChat Pay) and then
 * records the payment with the app's backend. The order number, amount and currency texts come
 * from the hosting activity's intent. Three radio rows set payType, and the pay button dispatches
 * on it. Account payment posts straight to the backend. Alipay and WeChat first run the outside
 * payment and post only when it reports success: Alipay through the Fiap callback, WeChat through
 * a signed PayReq and then a broadcast caught by MyReceiver. A 200 reply opens one of two success
 * screens.
 */
package com.brirenia.itennis.fragment.set;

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
import com.brirenia.itennis.activity.set.PayPlaceSuccessActivity;
import com.brirenia.itennis.activity.set.PaySuccessActivity;
import com.brirenia.itennis.api.request.pay.PayMethodRequest;
import com.brirenia.itennis.api.response.APIResponseHandler;
import com.brirenia.itennis.api.response.pay.PayMethodResponse;
import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.bean.paySuccess;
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

public class PayMethodFragment extends BaseFragment{
	private Dialog mProgressDialog;
	@ViewInject(R.id.id_frag_paymethod_account_rb)
	private RadioButton cbAccount;
	@ViewInject(R.id.id_frag_paymethod_zfb_rb)
	private RadioButton cbZfb;
	@ViewInject(R.id.id_frag_paymethod_wx_rb)
	private RadioButton cbWX;
	/**
	 * Holds one of three strings. It starts as "pay_app" to match setViews(0) in initData. It is
	 * read twice: once when the pay button is pressed, and again inside doLocalPay to pick the
	 * numeric type sent to the backend.
	 */
	private String payType = "pay_app";
	private String money;
	private User user;
	/**
	 * Counts failed backend calls for the fragment's lifetime and decides whether handleError
	 * retries or gives up.
	 */
	private int flag=0;
	private RadioButton[] rbs;
	private paySuccess data;
	private String ordeNo;
	private String curry;
	private String symbol;
	private Map<String,String> resultunifiedorder;
	private PayReq req;
	private IWXAPI msgApi;
	/**
	 * Collects trace text from the WeChat prepay and signing steps. It is only appended to here.
	 */
	private StringBuffer sb;
	private MyReceiver receiver;

	@Override
	protected View initView(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.frag_pay_method_layout, null);
		ViewUtils.inject(this, v);
		setContentShown(true);
		return v;
	}
	@Override
	protected void initData() {
		user = UserDao.getInstance(context).getUser();
		ordeNo = getActivity().getIntent().getStringExtra("orderNo");
		// The amount arrives as a decimal string. It is parsed each time a payment starts.
		money = getActivity().getIntent().getStringExtra("money");
		curry = getActivity().getIntent().getStringExtra("curry");
		symbol = getActivity().getIntent().getStringExtra("symbol");
		// The array order must match the indices mClick passes to setViews: 0 is account, 1 is
		// Alipay, 2 is WeChat.
		rbs = new RadioButton[3];
		rbs[0] = cbAccount;
		rbs[1] = cbZfb;
		rbs[2] = cbWX;
		setViews(0);
		setActionBarDefault(getResources().getString(R.string.paymethod_title), new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		}, null, null);

	}
	
	/**
	 * The three rows only change the selection. Only the pay button starts a payment, chosen by
	 * the current payType.
	 */
	@OnClick({R.id.id_frag_paymethod_account,R.id.id_frag_paymethod_zfb,R.id.id_frag_paymethod_wc,R.id.id_frag_pay_method_btn})
	public void mClick(View v){
		if(v.getId()==R.id.id_frag_paymethod_account){
			setViews(0);
			payType = "pay_app";
		}else if(v.getId()==R.id.id_frag_paymethod_zfb){
			setViews(1);
			payType = "pay_alipay";
		}else if(v.getId()==R.id.id_frag_paymethod_wc){
			setViews(2);
			payType = "pay_wechat";
		}else if(v.getId()==R.id.id_frag_pay_method_btn){
			if("pay_app".equals(payType)){
				doLocalPay();
			}else if("pay_alipay".equals(payType)){
				payAlipay();
			}else if("pay_wechat".equals(payType)){
				payWechat();
			}
		}
	}


	private void payWechat(){
		// The receiver is registered once and kept until onDestroy. Because of the permission
		// argument, only senders holding that permission can deliver the "com.wechat.pay" result.
		if (receiver == null) {
			receiver = new MyReceiver(); 
			getActivity().registerReceiver(receiver, new IntentFilter("com.wechat.pay"), "com.brirenia.itennis.permission.PAY_RESULT", null);
		}
		msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
		req = new PayReq();
		sb = new StringBuffer();

		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		
		// The order has to be fetched off the UI thread. The rest of the flow continues in the
		// task's onPostExecute.
		GetPrepayIdTask getPrepayId = new GetPrepayIdTask(ordeNo);
		getPrepayId.execute();
		
	
	}
	private void payAlipay(){
		// An unparsable or zero amount both leave count at 0.0 and end in the toast below instead
		// of opening Alipay.
		Double count = 0.0;
		try{
			count = Double.parseDouble(money);
		}catch(Exception e){
			AbToastUtil.showCustomerToast(context, getResources().getString(R.string.pay_normal));
		}
		if(count == 0.0){
			AbToastUtil.showCustomerToast(context, getResources().getString(R.string.pay_normal));
		}else{
			fiap = new Fiap(getActivity());
			
			fiap.setPrice(AbMathUtil.round(count, 2).toString());
			fiap.setSubject("支付宝支付");
			fiap.alipay(ordeNo);
			// onPay is forwarded to the UI thread because doLocalPay shows a dialog and starts
			// activities.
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
	}
	
	private Fiap fiap;
	private int myType;
	
	/**
	 * Reports the finished payment to the backend, coding payType as 1 (account), 2 (Alipay) or 3
	 * (WeChat). Any other payType returns without sending a request. It is also the success path
	 * for both outside payments.
	 */
	private void doLocalPay(){
		if("pay_app".equals(payType)){
			myType = 1;
		}else if("pay_alipay".equals(payType)){
			myType = 2;
		}else if("pay_wechat".equals(payType)){
			myType = 3;
			
		}else{
			return;
		}
		// If parsing fails, count stays 0.0, and that value is still sent after the toast.
		Double count = 0.0;
		try{
			count = Double.parseDouble(money);
		}catch(Exception e){
			AbToastUtil.showCustomerToast(context, getResources().getString(R.string.pay_normal));
		}
		PayMethodRequest myRequest = new PayMethodRequest(user.getId(), myType , AbMathUtil.round(count, 2).toString(), ordeNo);
		mProgressDialog = createLoadingDialog(context,getResources().getString(R.string.paying));
		mProgressDialog.show();
		myRequest.start(context, new APIResponseHandler<PayMethodResponse>() {

			@Override
			public void handleResponse(PayMethodResponse response) {
				// The reply can arrive after the fragment has been detached. In that case
				// getActivity is null and the reply is dropped.
				if(getActivity() != null){
					if(mProgressDialog!=null&&mProgressDialog.isShowing()){
						mProgressDialog.dismiss();
					}
					if(response.getStatus() == 200){
						data = response.getData();
						// State 3 opens PayPlaceSuccessActivity with a date and court type. Any
						// other state opens PaySuccessActivity with a start time. The extra keys,
						// including "amout", are the ones those screens read.
						if(data.getState() == 3){
							Intent intent1 = new Intent(getActivity(),PayPlaceSuccessActivity.class);
							intent1.putExtra("amout", data.getAmout());
							intent1.putExtra("joinnum", data.getJionNum());
							intent1.putExtra("name", data.getName());
							intent1.putExtra("date", data.getDate());
							intent1.putExtra("type", data.getCourtType());
							intent1.putExtra("abbreviate", data.getAbbreviate());
							intent1.putExtra("curry", curry);
							intent1.putExtra("symbol", symbol);
							startActivity(intent1);
							getActivity().finish();
						}else{
						  Intent intent = new Intent(getActivity(), PaySuccessActivity.class);
						  intent.putExtra("amout", data.getAmout());
						  intent.putExtra("joinnum", data.getJionNum());
						  intent.putExtra("name", data.getName());
						  intent.putExtra("starttime", data.getStartTime());
						  intent.putExtra("abbreviate", data.getAbbreviate());
						  intent.putExtra("curry", curry);
						  intent.putExtra("symbol", symbol);
						  startActivity(intent);
						  getActivity().finish();
						}
					}else if(response.getStatus() == 201){
						AbToastUtil.showCustomerToast(context, getResources().getString(R.string.account_insufficient));
					}else if(response.getStatus() == 204){
						AbToastUtil.showCustomerToast(context, getResources().getString(R.string.account_insufficient));
					
				
					}
				}
			}
			@Override
			public void handleError(String errCode, String errMsg) {
				if(getActivity() != null){
					if(mProgressDialog!=null&&mProgressDialog.isShowing()){
						mProgressDialog.dismiss();
					}
					// The first error raises flag to 1 and repeats doLocalPay. The second raises
					// it to 2 and shows the failure dialog, so at most one automatic retry
					// happens.
					flag++;
					if(flag>=2){
						AbDialogUtil.showRefreshDialog(context, 0, getResources().getString(R.string.pay_failed));
					}else{
						doLocalPay();
					}
				}
			}
		});
	}
	

	
	/**
	 * Checks only the given index and unchecks the rest. An index outside 0..2 leaves all three
	 * unchecked.
	 */
	private void setViews(int selected){
		if(rbs == null || rbs.length <= 0) return;
		for(int i=0; i<rbs.length; i++){
			if(i == selected){
				rbs[i].setChecked(true);
			}else{
				rbs[i].setChecked(false);
			}
		}
	}


    /**
     * Needs req and sb created by payWechat and resultunifiedorder set by the prepay task. It is
     * called only from onPostExecute, after both exist. The timestamp is in seconds: 1700000000123
     * ms becomes "1700000000".
     */
    private  void genPayReq() {
		req.appId = "YOUR_WECHAT_APP_ID";
		req.partnerId = "YOUR_WECHAT_MCH_ID";
		req.prepayId = resultunifiedorder.get("prepay_id");
		req.packageValue = "Sign=WXPay";
		req.nonceStr = wechatUtil.genNonceStr();
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

		// The keys are listed in ascending order. genAppSign joins them in list order without
		// sorting, so a new key must be inserted in its sorted place.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		req.sign = genAppSign(signParams);

		sb.append("sign\n" + req.sign + "\n\n");

		Log.e("orion", signParams.toString());

    }
    
    /**
     * Builds "appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=X&timestamp=T&key=K" in
     * the order of the list given. It then returns the uppercased MD5 hex of its bytes.
     */
    private  String genAppSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_WECHAT_API_KEY");

        // this.sb is the shared trace buffer. The local sb shadows it inside this method.
        this.sb.append("sign str\n" + sb.toString() + "\n\n");
        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        Log.e("orion", appSign);
        return appSign;
    }
    
    @Override
	public void onDestroy(){
		super.onDestroy();
		// The null check and reset pair with the null check in payWechat, so the receiver is never
		// unregistered without having been registered.
		if(receiver != null){
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
	}
    
        /**
         * Requests a WeChat prepay id for one order number. The network call runs in the
         * background. The result is turned into a PayReq and sent to WeChat on the UI thread.
         */
        private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String,String>> {

        private String orderNo;
		public GetPrepayIdTask(String ordeNo) {
			this.orderNo = ordeNo;
		}
		private ProgressDialog dialog;
        
        @Override
		protected void onPreExecute() {
        	// This runs on the UI thread before doInBackground and covers the whole network wait.
        	dialog = ProgressDialog.show(context, "", getResources().getString(R.string.order_geberate));
		}

        @Override
        protected void onPostExecute(Map<String,String> result) {
			if(dialog != null){
				dialog.dismiss();
			}
			sb.append("prepay_id\n"+result.get("prepay_id")+"\n\n");
			// Stored on the fragment because genPayReq reads prepay_id from this field rather than
			// from a parameter.
			resultunifiedorder = result;
			genPayReq();
			msgApi.registerApp("YOUR_WECHAT_APP_ID");
			msgApi.sendReq(req);
		}
        
		@Override
		protected Map<String,String> doInBackground(Void... params) {
		
			String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
			// The body is built from the order number, an empty string and the amount rounded to
			// two places by AbMathUtil.round.
			String entity = wechatUtil.genProductArgs(this.orderNo,"",AbMathUtil.round(Double.parseDouble(money), 2).doubleValue());
			
			Log.e("orion",entity);

			byte[] buf = Util.httpPost(url, entity);//网络请求，post方式请求
			
			String content = new String(buf);
			Log.e("orion", content);
			// The XML reply is decoded into a key map. onPostExecute reads its "prepay_id" entry.
			Map<String,String> xml =wechatUtil.decodeXml(content);
			
			
			return xml;
		}
    }
        
        /**
         * Receives the WeChat outcome. Work moves to the UI thread before it touches views or
         * dialogs.
         */
        private class MyReceiver extends BroadcastReceiver {

    		@Override
    		public void onReceive(final Context arg0, final Intent arg1) {
    			if(getActivity() != null){
    				getActivity().runOnUiThread(new Runnable() {

    					@Override
    					public void run() {
    						// A missing "result" extra counts as 0, which means failure. 1 reports
    						// the payment through doLocalPay. Any other value is ignored.
    						int result = arg1.getIntExtra("result", 0);
    						System.out.println("result qiabao------------------->"+result);
    						if(result == 1){
    							doLocalPay();
    						}else if(result ==0){
    							AbToastUtil.showToast(getActivity(),  getResources().getString(R.string.payfailed));
    						}
    					}
    				});
    			}
    		}
    		
    	}
}
