/*
 * Parses a top-up reply that carries only a status. Any other fields in the JSON are ignored, and
 * the status stays 0 if it is absent.
 */
package com.brirenia.itennis.api.response.account;

import com.brirenia.itennis.api.response.APIResponse;

import org.json.JSONObject;

/**
 * 账号充值接口
 * 
 */

public class TopupResponse extends APIResponse {

	public TopupResponse(String result) throws Exception {
		super();
		JSONObject obj = new JSONObject(result);
		if (obj.has("status")) {
			status = obj.getInt("status");
		}

	}

}
