/*
 * Parses a withdrawal reply for its status alone. Malformed JSON makes the constructor throw, and
 * a missing status leaves it at 0.
 */
package com.brirenia.itennis.api.response.account;

import com.brirenia.itennis.api.response.APIResponse;

import org.json.JSONObject;

/**
 * 账号提现
 * 
 */

public class WithDrawResponse extends APIResponse {

	public WithDrawResponse(String result) throws Exception {
		super();
		JSONObject obj = new JSONObject(result);
		if (obj.has("status")) {
			status = obj.getInt("status");
		}

	}

}
