/* Stand-in for the Alipay wrapper Fiap (Alipay is not reachable here): a billing stand-in that answers unpaid unless a test sets it to paid. */
package com.join.alipayjoin;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Pays an order with Alipay. The answer comes on the main thread after alipay() returns: the
 * callback's onPay() when a test has called setPaidForTest(true), else a "payment not completed"
 * toast and no callback.
 */
public class Fiap {

	private static final List<PayRequest> REQUESTS = new ArrayList<PayRequest>();
	private static boolean paid;

	private final Activity activity;
	private String price;
	private String subject;
	private FiapCallBack callBack;

	public Fiap(Activity activity) {
		this.activity = activity;
	}

	/** Amount to pay, e.g. "12.50". */
	public void setPrice(String price) {
		this.price = price;
	}

	/** Title of the payment shown to the payer. */
	public void setSubject(String subject) {
		this.subject = subject;
	}

	/** Called when the payment is done. */
	public void setCallBack(FiapCallBack callBack) {
		this.callBack = callBack;
	}

	/** Starts paying order orderNo with the price and subject set before. */
	public void alipay(String orderNo) {
		// Nothing reaches Alipay here and no payment screen opens, unlike a real Alipay payment;
		// the outcome depends only on setPaidForTest.
		final boolean done;
		synchronized (Fiap.class) {
			REQUESTS.add(new PayRequest(orderNo, price, subject));
			done = paid;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (done) {
					if (callBack != null) {
						callBack.onPay();
					}
				} else if (activity != null && !activity.isFinishing()) {
					Toast.makeText(activity, "Payment not completed", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/** Test hook: whether payments are answered as done (false: not completed, the default). */
	public static synchronized void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
	}

	/** Test hook: the payments asked for so far, oldest first. */
	public static synchronized List<PayRequest> getRequestsForTest() {
		return new ArrayList<PayRequest>(REQUESTS);
	}

	/** Test hook: back to not paying, and the recorded payments forgotten. */
	public static synchronized void resetForTest() {
		paid = false;
		REQUESTS.clear();
	}

	/** Answer of a done payment. */
	public interface FiapCallBack {
		void onPay();
	}

	/** One payment asked for. */
	public static final class PayRequest {

		public final String orderNo;
		public final String price;
		public final String subject;

		PayRequest(String orderNo, String price, String subject) {
			this.orderNo = orderNo;
			this.price = price;
			this.subject = subject;
		}
	}
}
