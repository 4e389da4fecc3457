/*
 * Reads only the status number from a share reply. Malformed JSON makes the constructor throw.
 */
package com.brirenia.itennis.api.response.mytennis;

import com.brirenia.itennis.api.response.APIResponse;

import org.json.JSONObject;

public class ShareResponse extends APIResponse {
	public ShareResponse(String result) throws Exception {
		JSONObject obj = new JSONObject(result);
		if (obj.has("status"))
			status = obj.getInt("status");
	}
}
