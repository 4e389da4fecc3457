/*
 * Reads only the status code of a like reply; without a status key the inherited status keeps
 * whatever value APIResponse gave it.
 */
package com.brirenia.itennis.api.response.find;

import com.brirenia.itennis.api.response.APIResponse;

import org.json.JSONObject;

public class TennisLikeResponse extends APIResponse {
	
	public TennisLikeResponse(String result) throws Exception {
		JSONObject obj = new JSONObject(result);
		if (obj.has("status")) {
			status = obj.getInt("status");
		}
		
	}
}
