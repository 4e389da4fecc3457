/*
 * Reads only the status number from a delete-blacklist reply. Text that is not a JSON object makes
 * the constructor throw.
 */
package com.brirenia.itennis.api.response.mydynamic;

import com.brirenia.itennis.api.response.APIResponse;

import org.json.JSONObject;

public class DeleteBlackResponse extends APIResponse {

	public DeleteBlackResponse(String result) throws Exception {
		JSONObject obj = new JSONObject(result);
		if (obj.has("status"))
			status = obj.getInt("status");
	}
}
