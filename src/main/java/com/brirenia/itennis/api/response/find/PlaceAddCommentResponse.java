/*
 * Parses the reply to commenting on a place. Only the status is read, and it stays 0 if absent.
 */
package com.brirenia.itennis.api.response.find;

import com.brirenia.itennis.api.response.APIResponse;

import org.json.JSONObject;

public class PlaceAddCommentResponse extends APIResponse {

	public PlaceAddCommentResponse(String result) throws Exception {
		super();

		JSONObject obj = new JSONObject(result);

		if (obj.has("status")) {
			status = obj.getInt("status");
		}

	}

}
