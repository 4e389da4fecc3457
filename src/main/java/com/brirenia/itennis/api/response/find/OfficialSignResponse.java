/*
 * Parses the join reply as JSON, copies status when present, and keeps the order number string for
 * the payment step.
 */
package com.brirenia.itennis.api.response.find;

import com.brirenia.itennis.api.response.APIResponse;

import org.json.JSONObject;

/**
 * Joining an official event: the order to pay is named by "orderNo".
 */
public class OfficialSignResponse extends APIResponse {

	private String orderNo;

	public OfficialSignResponse(String result) throws Exception {
		JSONObject obj = new JSONObject(result);
		if (obj.has("status")) {
			status = obj.getInt("status");
		}

		// orderNo stays null when the reply carries no order.
		if (obj.has("orderNo")) {
			// getString also turns a numeric orderNo into its text form.
			orderNo = obj.getString("orderNo");
		}
	}

	public String getOrderNo() {
		return orderNo;
	}

}
