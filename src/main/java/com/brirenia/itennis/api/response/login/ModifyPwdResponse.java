/*
 * Keeps only the status code of a modify-password reply; no other field of the reply is read or
 * stored.
 */
package com.brirenia.itennis.api.response.login;

import com.brirenia.itennis.api.response.APIResponse;

import org.json.JSONObject;

public class ModifyPwdResponse extends APIResponse {
	
	public ModifyPwdResponse(String result) throws Exception {
		JSONObject obj = new JSONObject(result);
		if (obj.has("status")) {
			status = obj.getInt("status");
		}
		
	}
}
