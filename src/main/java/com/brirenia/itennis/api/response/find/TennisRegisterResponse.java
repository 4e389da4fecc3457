/*
 * Reads the sign-up reply's status and order number from its JSON text.
 */
package com.brirenia.itennis.api.response.find;

import com.brirenia.itennis.api.response.APIResponse;

import org.json.JSONObject;

/**
 * Signing up for an amateur event: the order to pay is named by "orderNo".
 */
public class TennisRegisterResponse extends APIResponse {

	private String orderNo;

	/**
	 * Malformed JSON or a non-numeric "status" makes the constructor throw; a missing "status"
	 * leaves the inherited value untouched.
	 */
	public TennisRegisterResponse(String result) throws Exception {
		JSONObject obj = new JSONObject(result);
		if (obj.has("status")) {
			status = obj.getInt("status");
		}

		// orderNo stays null when the reply carries no order.
		if (obj.has("orderNo")) {
			orderNo = obj.getString("orderNo");
		}
	}

	public String getOrderNo() {
		return orderNo;
	}

}
