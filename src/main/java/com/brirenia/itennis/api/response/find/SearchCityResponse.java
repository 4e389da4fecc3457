/*
 * Parses the reply only to set the inherited status when present, ignores every other key, and
 * throws on malformed JSON.
 */
package com.brirenia.itennis.api.response.find;

import com.brirenia.itennis.api.response.APIResponse;

import org.json.JSONObject;

/**
 * City search reply. Only the status is read.
 */
public class SearchCityResponse extends APIResponse {

	public SearchCityResponse(String result) throws Exception {
		JSONObject obj = new JSONObject(result);
		if (obj.has("status")) {
			status = obj.getInt("status");
		}
	}

}
