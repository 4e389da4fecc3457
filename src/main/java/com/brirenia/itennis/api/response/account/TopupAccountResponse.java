/*
 * Parses a top-up reply into its status and, when an orderNo is present, a new Order that carries
 * only that number.
 */
package com.brirenia.itennis.api.response.account;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.Order;

import org.json.JSONObject;

/**
 * 账号充值接口
 * 
 */
public class TopupAccountResponse extends APIResponse {

	private Order data;

	public TopupAccountResponse(String result) throws Exception {
		super();
		JSONObject obj = new JSONObject(result);
		if (obj.has("status")) {
			status = obj.getInt("status");
		}

		// Without orderNo, data stays null and getData returns null, so callers must check before
		// reading the order number.
		if (obj.has("orderNo")) {

			data = new Order();
			data.setOrderNo(obj.getString("orderNo"));

		}

	}

	public Order getData() {
		return data;
	}

}
