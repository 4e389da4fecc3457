/*
 * Takes only the status code from a send-code reply; when the reply has no status key, the
 * inherited status field is left as it was.
 */
package com.brirenia.itennis.api.response.login;

import com.brirenia.itennis.api.response.APIResponse;

import org.json.JSONObject;

public class SendCodeResponse extends APIResponse {

	public SendCodeResponse(String result) throws Exception {
		JSONObject obj = new JSONObject(result);
		if (obj.has("status")) {
			status = obj.getInt("status");
		}
		
		
		
	}
}
