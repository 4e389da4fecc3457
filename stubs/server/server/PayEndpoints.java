/* The small working replacement of the app's backend, which can't be had: paying orders. */
package server;

import com.google.gson.JsonObject;

/**
 * payment/payForUserAccount: pays an order: an amateur-event sign-up here, a court booking or an
 * official-event registration in CourtEndpoints.
 */
final class PayEndpoints {

	private PayEndpoints() {
	}

	/**
	 * payment/payForUserAccount (user.id, payType 1 balance / 2 Alipay / 3 WeChat, orederAmount,
	 * orderNo): the order's own price is what is paid, whatever amount is sent. From the balance
	 * it must cover the price: 204 it does not. 200 with the receipt (bean paySuccess); 203 no
	 * such order of the user; 202 not unpaid; 205 no seats left or sign-up closed.
	 */
	static JsonObject payForUserAccount(BackendServer server, Form form) {
		UserRecord user = server.userById(form.getLong("user.id", -1));
		AmateurEndpoints amateur = server.amateur();
		AmateurEndpoints.SignUp order = amateur.order(form.text("orderNo"));
		if (order == null) {
			return server.courts.payForUserAccount(form);
		}
		if (user == null || order.user != user.id) {
			return BackendServer.status(203);
		}
		int payType = form.getInt("payType", -1);
		double due = amateur.due(order);
		if (payType == 1 && server.wallet().balance(user.id) + 0.005 < due) {
			return BackendServer.status(204);
		}
		int status = amateur.pay(order);
		if (status != 200) {
			return BackendServer.status(status);
		}
		if (payType == 1) {
			server.wallet().pay(user.id, due, "Amateur event");
		}
		JsonObject answer = amateur.receipt(order);
		answer.addProperty("status", 200);
		return answer;
	}
}
