/*
 * Parses a reply for its status only. No other field is read, and the status stays 0 if it is
 * missing.
 */
package com.brirenia.itennis.api.response.find;

import com.brirenia.itennis.api.response.APIResponse;

import org.json.JSONObject;

public class FindCountryResponse extends APIResponse {

	public FindCountryResponse(String response) throws Exception {
		super();

		JSONObject obj = new JSONObject(response);
		if (obj.has("status")) {
			status = obj.getInt("status");
		}

	}

}
